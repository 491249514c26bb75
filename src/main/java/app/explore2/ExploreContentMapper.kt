/*
 * Converts between domain and database forms of explore content. Content types map one-to-one in
 * both directions, BLOG_VIDEO with VIDEO and DAILY_INSIGHT with DAILY_INSIGHT. Stored rows become
 * domain items with their language converted, the date turned into an Instant and isNew supplied
 * by the caller.
 */
package app.explore2

import app.data.model.ExploreContent
import app.database.entity.ExploreContentDb
import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.features.explore.data.model.ExploreContentType
import identifier.mapping.toLang
import java.time.Instant

internal object ExploreContentMapper {

    fun toDbType(exploreContentType: ExploreContentType): ExploreContentTypeDb {
        // An exhaustive when over the enum, so a new type fails to compile until it is mapped
        // here.
        return when (exploreContentType) {
            ExploreContentType.BLOG_VIDEO -> ExploreContentTypeDb.VIDEO
            ExploreContentType.DAILY_INSIGHT -> ExploreContentTypeDb.DAILY_INSIGHT
        }
    }
    fun toDomain(contentDb: ExploreContentDb, isNew: Boolean): ExploreContent {
        val domainContentType = when(contentDb.contentType) {
            ExploreContentTypeDb.VIDEO -> ExploreContentType.BLOG_VIDEO
            ExploreContentTypeDb.DAILY_INSIGHT -> ExploreContentType.DAILY_INSIGHT
        }
        val domainLang = contentDb.lang.toLang()
        // A stored date of 0 or -5 gives Instant.EPOCH, while 1000 gives one second after the
        // epoch.
        return ExploreContent(
            contentId = contentDb.contentId,
            lang = domainLang,
            // A non-positive stored date falls back to the epoch
            date = if (contentDb.date > 0) Instant.ofEpochMilli(contentDb.date) else Instant.EPOCH,
            ref = contentDb.ref,
            contentType = domainContentType,
            image = contentDb.image,
            title = contentDb.title,
            videoId = contentDb.videoId,
            isNew = isNew
        )
    }
}
