/*
 * Maps explore feed responses into domain content. An item with a missing or unusable field is
 * rejected by returning null rather than by throwing. The type mapper here is also used by the
 * daily insight mapper and the repository.
 */
package explore.data.mapping

import app.data.model.ExploreContent
import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.response.ExploreContentItemResponse
import coin.identifier.features.explore.data.model.ExploreContentType
import mapper.toLang
import java.time.Instant

/**
 * UNKNOWN yields null so callers can skip the item. OFFICIAL_SET instead throws
 * IllegalStateException through error(), and that passes through any surrounding mapNotNull or ?:
 * return null.
 */
fun ExploreContentTypeData.toExploreContentType(): ExploreContentType? {
    return when (this) {
        ExploreContentTypeData.BLOG_VIDEO -> ExploreContentType.BLOG_VIDEO
        ExploreContentTypeData.DAILY_INSIGHT -> ExploreContentType.DAILY_INSIGHT
        ExploreContentTypeData.OFFICIAL_SET -> error("Can't parse official set to ExploreContentType")
        ExploreContentTypeData.UNKNOWN -> null
    }
}

fun ExploreContentItemResponse.toContentItem(): ExploreContent? {
    val contentItemData = data ?: return null
    val contentId = contentId?.takeIf(String::isNotEmpty) ?: return null
    val lang = lang?.toLang() ?: return null
    // A date equal to Instant.EPOCH is treated as unset, so such an item is rejected exactly like
    // one with no date.
    val date = contentItemData.date?.takeIf { it != Instant.EPOCH } ?: return null
    val ref = ref?.takeIf(String::isNotEmpty) ?: return null
    val exploreContentType = contentType?.toExploreContentType() ?: return null

    // Only blog videos carry a video id, which is then required
    val videoId = when (contentType) {
        ExploreContentTypeData.BLOG_VIDEO -> contentItemData.videoId?.takeIf(String::isNotEmpty) ?: return null
        ExploreContentTypeData.DAILY_INSIGHT -> null
        else -> return null
    }

    // Every item produced here is flagged as new, and image and title are passed through without
    // validation.
    return ExploreContent(
        contentId = contentId,
        lang = lang,
        date = date,
        ref = ref,
        contentType = exploreContentType,
        image = contentItemData.image,
        title = contentItemData.title,
        videoId = videoId,
        isNew = true
    )
}
