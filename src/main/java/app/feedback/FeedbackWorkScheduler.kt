/*
 * Queues a one-time background job that sends a user's feedback text with its tracking timestamp,
 * and the job runs only while the device has a network connection.
 */
package app.feedback

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import coin.identifier.features.coin_info.data.worker.SendUserFeedbackWorker

class FeedbackWorkScheduler(private val context: Context) : FeedbackWorkScheduling {
    override fun enqueueFeedbackWork(trackingTs: Long, problem: String) {
        val workRequest = OneTimeWorkRequestBuilder<SendUserFeedbackWorker>()
            .setInputData(
                workDataOf(
                    "ProblemText" to problem,
                    "TrackingTs" to trackingTs,
                ),
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .build()

        val workManager = WorkManager.getInstance(context)
        // With a unique name and APPEND_OR_REPLACE, a new request is chained after any pending
        // feedback work instead of dropping it. If the existing chain has failed or been
        // cancelled, a fresh chain replaces it.
        workManager.enqueueUniqueWork(
            "SEND_USER_FEEDBACK_WORK",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workRequest,
        )
    }
}
