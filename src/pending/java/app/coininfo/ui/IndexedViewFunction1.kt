/*
 * Runs one of six single-argument callbacks, chosen by caseIndex. They navigate up, add a
 * placeholder and a completion hook to an image request, open a collection action, or copy a
 * pop-up flag. Case 4 resolves UI text, and any other index parses a rate-us config.
 */
package app.coininfo.ui

import android.view.View
import androidx.navigation.fragment.findNavController
import app.coin.database.ExploreAndCoinActionQuery
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.collection.ui.CoinCollectionFragment
import com.bumptech.glide.RequestBuilder
import loading.LoadingLayoutBinding
import app.navigation3.NavigationCommand
import app.navigation3.UiText
import navoptions.PopUpOptions
import app.auth3.RemoteConfigRepositoryImpl
import routes.CollectionActionRoute
import search.ui.SearchCoinInfoAdapter
import app.navigation2.addOnComplete
import app.navigation2.UiTextResolver

/**
 * One-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedViewFunction1(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                arg as View
                (captured as CoinInfoFragment).findNavController().navigateUp()
                return Unit
            }
            1 -> {
                val request = arg as RequestBuilder<*>
                // The request returned by e() gets the placeholder, and each completion invokes a
                // new ExploreAndCoinActionQuery on the captured loading binding.
                val withPlaceholder = (request.e() as RequestBuilder<*>).placeholder(2131231103)
                return withPlaceholder.addOnComplete { ExploreAndCoinActionQuery(captured as LoadingLayoutBinding, 3).invoke(it) }
            }
            2 -> {
                arg as View
                val viewModel = (captured as CoinCollectionFragment).viewModel
                // Clicks during selection mode do nothing.
                if (!viewModel.selectionMode.value) {
                    viewModel.navigate(CollectionActionRoute)
                }
                return Unit
            }
            3 -> {
                val popUpTo = arg as PopUpOptions
                // Copies the command's popUpInclusive into the options passed in, changing them in
                // place rather than returning a value.
                popUpTo.inclusive = (captured as NavigationCommand.To).popUpInclusive
                return Unit
            }
            4 -> {
                val text = arg as UiText
                // Uses the context of the view holder's root view to resolve the text.
                val context = (captured as SearchCoinInfoAdapter.SearchCoinInfoViewHolder).binding.root.context
                return UiTextResolver.resolve(text, context)
            }
            else -> {
                val json = arg as String
                captured as RemoteConfigRepositoryImpl
                return RemoteConfigRepositoryImpl.parseRateUsConfig(json)
            }
        }
    }
}
