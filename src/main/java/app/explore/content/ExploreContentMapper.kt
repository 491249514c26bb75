/*
 * Turns a data-layer explore content record into a UI item. The content type picks the item kind,
 * the title and images are wrapped for rendering, and the caller supplies hasNewLabel, which is
 * passed through unchanged. This mapper never produces SubscriptionBanner.
 */
package app.explore.content

import app.data.model.ExploreContent as EducationalContent
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import coin.identifier.features.explore.data.model.ExploreContentType

/**
 * Converts Data EducationalContent to feature-specific UI ExploreContentItem.
 *
 * @param hasNewLabel Whether the item shows the new label
 * @return ExploreContentItem for UI rendering
 */
fun EducationalContent.toExploreContentItem(
    hasNewLabel: Boolean,
): ExploreContentItem {
    return when (contentType) {
        // Any video type yields Video; a null title is handed to ofNullableText as is.
        ExploreContentType.BLOG_VIDEO -> {
            // A null videoId becomes an empty string for the item's id, but the thumbnails below
            // receive the original nullable value.
            val videoId = this.videoId ?: ""
            ExploreContentItem.Video(
                contentId = contentId,
                videoId = videoId,
                videoName = UiTextResolver.ofNullableText(title),
                videoPreview = ImageSourceFactory.fromVideoThumbnail(this.videoId, true),
                videoPreviewFallback = ImageSourceFactory.fromVideoThumbnail(this.videoId, false),
                hasNewLabel = hasNewLabel,
            )
        }
        ExploreContentType.DAILY_INSIGHT -> {
            // The image is resolved as a server path rather than a video thumbnail.
            ExploreContentItem.DailyInsight(
                contentId = contentId,
                contentImage = ImageSourceFactory.fromServerPath(image),
                contentName = UiTextResolver.ofNullableText(title),
                hasNewLabel = hasNewLabel,
            )
        }
    }
}
