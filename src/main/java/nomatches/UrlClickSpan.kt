/*
 * Maps a link's url string to an action on the fragment's shared view model: "retake" restarts
 * capture, "search" opens coin search with the collection id from the view model's arguments, and
 * any other string does nothing.
 */
package nomatches

import android.text.style.ClickableSpan
import android.view.View
import coin.identifier.core.navigation.route.search.SearchCoinSource
import searchroutes.SearchCoinsRoute

internal class UrlClickSpan(private val url: String, private val fragment: ObjectNoMatchesFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (url) {
            "retake" -> {
                fragment.viewModel.retakeCapture()
            }

            "search" -> {
                with(fragment.viewModel) {
                    navigate(SearchCoinsRoute(SearchCoinSource.ADD_TO_COLLECTION, arguments.collectionIdToAdd))
                }
            }

            else -> {}
        }
    }
}
