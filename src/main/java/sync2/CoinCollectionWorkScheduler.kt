/*
 * Queues a one-time coin collection upload through WorkManager. The deleted collection and coin
 * ids go in as input, the work needs a network connection, and its start may be delayed. All
 * requests share one unique work name, and the returned id is what cancel takes.
 */
package sync2

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import coin.identifier.features.collections.data.worker.UploadCoinCollectionsWorker
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * WorkManager implementation of [SyncScheduler].
 */
class CoinCollectionWorkScheduler(
    private val context: Context,
) : SyncScheduler {

    override fun enqueue(
        collectionId: String?,
        coinId: String?,
        delay: Long,
        timeUnit: TimeUnit,
    ): UUID {
        val workRequest = OneTimeWorkRequestBuilder<UploadCoinCollectionsWorker>()
            .setInputData(
                workDataOf(
                    "DeletedCollectionId" to collectionId,
                    "DeletedCoinId" to coinId,
                ),
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .apply {
                // A delay of zero or less lets the work start as soon as the network constraint is
                // met.
                if (delay > 0) {
                    setInitialDelay(delay, timeUnit)
                }
            }
            .build()
        val workManager = WorkManager.getInstance(context)
        // APPEND_OR_REPLACE queues the request after unfinished work of the same name, or starts a
        // new chain if that work failed or was cancelled.
        workManager.enqueueUniqueWork(
            "UPDATE_COIN_COLLECTIONS_WORK",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest,
        )
        return workRequest.id
    }

    override fun cancel(workId: UUID) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelWorkById(workId)
    }
}
