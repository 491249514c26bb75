/*
 * Routes one Function1 callback to one of several UI actions, chosen by the index fixed at
 * construction. Each branch casts both the stored receiver and the call argument to the types it
 * expects, so a mismatch surfaces as a ClassCastException only when the callback is invoked.
 * Branches return Unit, true, the built image request, or the receiver function's own result.
 */
package currency.select

import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.sqlite.SQLiteConnection
import routes.CoinCollectionOptionsDialogRoute
import app.navigation2.hideKeyboard
import paywall.PaywallEvent
import app.search.ui.SearchCoinsFragment
import coin.identifier.features.collections.ui.databinding.FragmentCoinUserDataBinding
import coin.collection.ui.CoinCollectionFragment
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.CoinInfoState
import com.bumptech.glide.RequestBuilder
import kotlinx.coroutines.launch

/**
 * Same dispatch-by-index pattern. The receiver's type depends on which branch index selects.
 */
class ViewClickHandler(private val receiver: Any?, private val index: Int) : Function1<Any?, Any?> {

    /**
     * Branches cast obj even where they never use it, so a wrong argument type fails at the cast.
     */
    override fun invoke(obj: Any?): Any? {
        return when (index) {
            0 -> {
                val view = obj as TextView
                (receiver as SelectCurrencyFragment).hideKeyboard(view)
                Unit
            }
            1 -> {
                obj as View
                val viewModel = (receiver as HomeTabFragment).viewModel
                viewModel.navigate(PaywallEvent(viewModel.source, null))
                Unit
            }
            2 -> {
                val builder = obj as RequestBuilder<*>
                // Only this branch tolerates a null receiver. A null drawable takes the
                // fixed-resource call instead of passing the drawable.
                val drawable = receiver as Drawable?
                val result = (if (drawable != null) {
                    builder.p(drawable) as RequestBuilder<*>
                } else {
                    builder.o(2131231094) as RequestBuilder<*>
                }).j()
                result as RequestBuilder<*>
            }
            3 -> {
                obj as View
                val viewModel = (receiver as CoinInfoFragment).viewModel
                // Retry runs only from the error state. Taps in any other state do nothing.
                if (viewModel.uiState.value is CoinInfoState.Error) {
                    viewModel.analytics.trackRetry()
                    // Loading runs in viewModelScope, so it is cancelled together with the view
                    // model rather than the fragment.
                    viewModel.viewModelScope.launch {
                        viewModel.loadCoinInfo()
                    }
                }
                Unit
            }
            4 -> {
                val item = obj as MenuItem
                // Other menu items are ignored but still reported as handled, because the branch
                // returns true.
                if (item.itemId == 2131296985) {
                    val viewModel = (receiver as CoinCollectionFragment).viewModel
                    // The options dialog does not open while the collection is loading.
                    if (!viewModel.isLoading.value) {
                        // collectionId fills both id arguments, and the flag is true when the
                        // collection holds at least one coin, for example false for an empty list.
                        viewModel.navigate(
                            CoinCollectionOptionsDialogRoute(
                                viewModel.uiState.value.collectionId,
                                !viewModel.uiState.value.coins.isEmpty(),
                                viewModel.uiState.value.collectionId
                            )
                        )
                    }
                }
                true
            }
            // Mirrors index 0, but for the search screen's receiver.
            5 -> {
                val view = obj as TextView
                (receiver as SearchCoinsFragment).hideKeyboard(view)
                Unit
            }
            6 -> {
                // The event is routed through the save button's own click listener instead of
                // calling any save logic directly.
                obj as TextView
                (receiver as FragmentCoinUserDataBinding).saveButton.performClick()
                Unit
            }
            else -> {
                // Any index outside 0 to 6 lands here. The connection is only type-checked, and
                // the receiver's return value becomes the result.
                obj as SQLiteConnection
                (receiver as Function0<*>).invoke()
            }
        }
    }
}
