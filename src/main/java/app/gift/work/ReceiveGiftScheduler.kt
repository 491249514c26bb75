/*
 * Enqueues, checks and cancels one gift-receiving work request that needs a network connection,
 * using GIFT_RECEIVING_WORK as both its unique name and its tag.
 */
package app.gift.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import coin.identifier.features.gift.data.worker.ReceiveGiftWorker
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

class ReceiveGiftScheduler(
    private val context: Context,
) : GiftScheduler {

    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override fun enqueue(delay: Long): UUID {
        // The delay is in minutes and is applied only when positive, so 0 or a negative value lets
        // the work start as soon as a network is connected.
        val request = OneTimeWorkRequestBuilder<ReceiveGiftWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("GIFT_RECEIVING_WORK")
            .apply { if (delay > 0) setInitialDelay(delay, TimeUnit.MINUTES) }
            .build()

        // KEEP leaves an already queued request with the same name in place instead of replacing
        // it.
        workManager.enqueueUniqueWork(
            "GIFT_RECEIVING_WORK",
            ExistingWorkPolicy.KEEP,
            request,
        )

        return request.id
    }

    override suspend fun hasPendingWork(): Boolean {
        val workInfos = workManager.getWorkInfosByTagFlow("GIFT_RECEIVING_WORK").first()
        // True only when the first WorkInfo for the tag is not yet finished; an empty list gives
        // false.
        return workInfos.firstOrNull()?.state?.isFinished == false
    }

    override fun cancelWork() {
        workManager.cancelAllWorkByTag("GIFT_RECEIVING_WORK")
    }
}
