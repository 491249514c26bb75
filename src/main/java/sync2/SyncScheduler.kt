package sync2

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Queues the upload of the collections (UploadCoinCollectionsWorker); implemented by
 * [CoinCollectionWorkScheduler].
 */
interface SyncScheduler {

    /** The ids of a collection and a coin just deleted, if any; answers the id to cancel it by. */
    fun enqueue(
        collectionId: String? = null,
        coinId: String? = null,
        delay: Long = 0,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
    ): UUID

    fun cancel(workId: UUID)
}
