/*
 * WorkManager job that sends a user's problem text, stamped with a tracking timestamp, through the
 * feedback repository.
 */
package coin.identifier.features.coin_info.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.feedback2.UserFeedbackRepository
import timber.log.Timber

class SendUserFeedbackWorker(
    appContext: Context,
    params: WorkerParameters,
    private val userFeedbackRepository: UserFeedbackRepository
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        val problemText: String? = inputData.getString("ProblemText")
        val trackingTs: Long = inputData.getLong("TrackingTs", 0)
        // Missing or empty text, or a zero timestamp, ends the job as success, so WorkManager does
        // not retry unusable input.
        if (problemText.isNullOrEmpty() || trackingTs == 0L) return Result.success()

        // A send error is logged and ends the work as failure.
        return userFeedbackRepository.sendFeedback(trackingTs, problemText).fold({
            return Result.success()
        }, { error ->
            Timber.e(error)
            return Result.failure()
        })
    }
}
