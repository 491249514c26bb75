/*
 * Dispatches a two-argument callback by id. Id 0 handles a tap on a collection item: it builds
 * shared-element extras from the tapped view's transition name, updates the tab's view model, and
 * navigates to that collection's route. Any other id casts its arguments to a Koin Scope and
 * ParametersHolder and returns the receiver cast to Application.
 */
package app.coins.collections

import android.app.Application
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import routes.CoinCollectionRoute
import collections.ui.CollectionItem
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActionFunction(
    val receiver: Any?,
    val id: Int,
) : Function2<Any?, Any?, Any?> {
  public override fun invoke(p1: Any?, p2: Any?): Any {
    return when(id) {
      0 -> {
        val view: View = (p1 as View)
        val item = (p2 as CollectionItem)
        val extras: FragmentNavigator.Extras = FragmentNavigatorExtras((Pair(view, view.getTransitionName())))
        val page_ViewModel = (receiver as MyCoinsCollectionsTabFragment).viewModel
        // A user collection flagged navigateToNewCollection has the flag cleared and profileId
        // reset to null, and no open event is tracked; every other tap tracks the open-collection
        // event.
        if (item is CollectionItem.UserCollection && item.navigateToNewCollection) {
          item.navigateToNewCollection = false
          page_ViewModel.profileId = null
        } else {
          page_ViewModel.analyticEventTracker.trackOpenCollectionButton()
        }
        // The route type follows the item subclass, Saved to SAVED and UserCollection to USER,
        // with localId as the collection key.
        page_ViewModel.navigate(CoinCollectionRoute(item.localId, when (item) {
            is CollectionItem.Saved -> CoinCollectionType.SAVED
            is CollectionItem.UserCollection -> CoinCollectionType.USER
        }), extras = extras)
        Unit
      }
      else -> {
        (p1 as Scope)
        (p2 as ParametersHolder)
        ((receiver as Application))
      }
    }
  }
}
