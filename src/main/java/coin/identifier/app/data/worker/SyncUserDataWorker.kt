/*
 * WorkManager job that reads two boolean flags from its input data and runs the user-data sync use
 * case inside a coroutine scope. It reports success or failure according to the Boolean result.
 */
package coin.identifier.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.sync2.SyncUserDataInvoke
import app.sync2.SyncUserDataUseCase
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class SyncUserDataWorker(
    appContext: Context,
    params: WorkerParameters,
    @JvmField val syncUserDataUseCase: SyncUserDataUseCase,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // Keys that are missing default to false, so work enqueued without input runs with both
        // flags off.
        val fullDataLoad = inputData.getBoolean("FULL_DATA_LOAD", false)
        val langUpdated = inputData.getBoolean("LANG_UPDATED", false)
        Timber.tag("SyncUserData")
        Timber.i("SyncUserDataUseCase: fullDataLoad=$fullDataLoad langUpdated=$langUpdated")

        // A false result gives failure rather than retry, so WorkManager will not run the job
        // again by itself.
        return if (coroutineScope(SyncUserDataInvoke(syncUserDataUseCase, fullDataLoad, langUpdated, null)) as Boolean) {
            Result.success()
        } else {
            Result.failure()
        }
    }
}
