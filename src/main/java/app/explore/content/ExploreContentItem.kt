/*
 * Models the items an explore list renders. Video and DailyInsight each carry a content id,
 * display text as UiText, images as ImageSource and a new-label flag, while SubscriptionBanner
 * holds no data.
 */
package app.explore.content

import app.navigation3.ImageSource
import app.navigation3.UiText

/**
 * Feature-specific educational content for UI rendering.
 * These models are presentation-layer concerns (ImageSource, UiText).
 */

sealed class ExploreContentItem {
    /**
     * The preview and fallback images both come from the same video id.
     */
    data class Video(
        val contentId: String,
        val videoId: String,
        val videoName: UiText,
        val videoPreview: ImageSource,
        val videoPreviewFallback: ImageSource,
        val hasNewLabel: Boolean,
    ) : ExploreContentItem()

    data class DailyInsight(
        val contentId: String,
        val contentImage: ImageSource,
        val contentName: UiText,
        val hasNewLabel: Boolean,
    ) : ExploreContentItem()

    data object SubscriptionBanner : ExploreContentItem()
}
