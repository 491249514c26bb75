/*
 * Keeps per-banner event counters in PreferenceManager2's first list, keyed by event name, meta
 * UUID and the banner's URL count list. findOrCreate returns the stored record for a key, or a
 * zero-count record when absent. recordEvent replaces that record with one whose count is one
 * higher and saves the whole list back.
 */
package impression.repository

import app.config.datastore.PreferenceManager2
import banner.BannerBundle
import kotlinx.serialization.Serializable
import url.UrlCount

class InMemoryEventRepositoryImpl() : EventRepository {
    override suspend fun countEvent(banner: BannerBundle): Int = findOrCreate(
        eventName = banner.eventName,
        metaUuid = banner.metaUuid,
        urlsCountList = banner.urlCounts.urls,
    ).count

    override suspend fun recordEvent(banner: BannerBundle) {
        val items = mutableListOf<InMemoryEvent>().apply {
            addAll(PreferenceManager2.loadFirstList())
            val event = findOrCreate(
                eventName = banner.eventName,
                metaUuid = banner.metaUuid,
                urlsCountList = banner.urlCounts.urls,
            )
            val incremented = event.copy(count = event.count + 1)
            // remove matches by data-class equality, so a fresh zero record removes nothing; a
            // stored record with count 2 is removed and re-added as 3 at the end.
            remove(event)
            add(incremented)
        }
        PreferenceManager2.saveFirstList(items)
    }

    suspend fun findOrCreate(
        eventName: String,
        metaUuid: String,
        urlsCountList: List<UrlCount>
    ): InMemoryEvent {
        val items = PreferenceManager2.loadFirstList()
        val event = items.find {
            it.metaUuid == metaUuid &&
                    it.eventName == eventName &&
                    it.urlsCountList == urlsCountList
        }
        return event ?: InMemoryEvent(
            eventName = eventName,
            metaUuid = metaUuid,
            urlsCountList = urlsCountList,
            count = 0,
        )
    }

    //TODO entity classの依存関係
    @Serializable
    data class InMemoryEvent(
        val eventName: String,
        val metaUuid: String,
        val urlsCountList: List<UrlCount>,
        val count: Int,
    )
}
