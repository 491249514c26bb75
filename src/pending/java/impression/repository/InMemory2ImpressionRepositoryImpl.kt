/*
 * Stores banner impressions as one persisted list in PreferenceManager2's second list. Every write
 * reads the whole list, appends one timestamped record and writes it all back. Every query reloads
 * the list and keeps only records whose event name, meta UUID and filter UUID match the banner;
 * seed and app version are ignored.
 */
package impression.repository

import app.config.datastore.PreferenceManager2
import banner.BannerBundle
import kotlinx.serialization.Serializable

class InMemory2ImpressionRepositoryImpl : ImpressionRepository {
    override suspend fun saveImpression(banner: BannerBundle, appVersion: Long, seed: List<Int>?) {
        val items = mutableListOf<InMemory2Impression>().apply {
            // Existing records come first, so the new one lands at the end; nothing is
            // deduplicated, so saving the same banner twice keeps two entries.
            addAll(PreferenceManager2.loadSecondList())
            add(
                InMemory2Impression(
                    eventName = banner.eventName,
                    metaUuid = banner.metaUuid,
                    filterUuid = banner.filterUuid,
                    seed = seed,
                    appVersion = appVersion,
                    timestamp = System.currentTimeMillis(),
                ),
            )
        }
        PreferenceManager2.saveSecondList(items)
    }

    /**
     * Returns the matching record with the largest timestamp, or null when nothing matches.
     */
    override suspend fun findLatest(banner: BannerBundle): InMemory2Impression? = findMatching(banner).maxByOrNull { it.timestamp }

    /**
     * LongRange includes both ends, so with 1000..2000 a record stamped at 2000 is counted.
     */
    override suspend fun countInRange(rangeMs: LongRange, banner: BannerBundle): Int =
        findMatching(banner).filter { it.timestamp in rangeMs }.size

    override suspend fun countMatching(banner: BannerBundle): Int = findMatching(banner).size

    suspend fun findMatching(banner: BannerBundle): List<InMemory2Impression> =
        PreferenceManager2.loadSecondList().filter {
            it.eventName == banner.eventName &&
                    it.metaUuid == banner.metaUuid &&
                    it.filterUuid == banner.filterUuid
        }


    //TODO entity classの依存関係
    @Serializable
    data class InMemory2Impression(
        val eventName: String,
        val metaUuid: String,
        val filterUuid: String,
        val seed: List<Int>?,
        val appVersion: Long,
        val timestamp: Long
    )
}
