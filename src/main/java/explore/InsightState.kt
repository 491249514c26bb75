/*
 * The screen is always in exactly one of three states: loading, failed with the thrown error, or
 * showing the image, title, body items and linked items.
 */
package explore

import app.explore.content.ExploreContentItem
import app.navigation3.ImageSource
import app.navigation3.UiText

sealed class InsightState {
    data object Loading : InsightState()

    data class Error(val throwable: Throwable) : InsightState()

    data class Content(
        val contentImage: ImageSource,
        val contentName: UiText,
        val content: List<ExploreItem>,
        val linkedContent: List<ExploreContentItem>,
    ) : InsightState()
}
