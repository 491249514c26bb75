package coin.identifier.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.sync2.SyncUserDataInvoke
import app.sync2.SyncUserDataUseCase
import Gf.K_2
import Tg.a_2

class SyncUserDataWorker(
    appContext: Context,
    params: WorkerParameters,
    @JvmField val syncUserDataUseCase: SyncUserDataUseCase,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        // Missing keys default to false, so a request with no input data runs a partial sync with
        // no language change.
        val fullDataLoad = inputData.getBoolean("FULL_DATA_LOAD", false)
        val langUpdated = inputData.getBoolean("LANG_UPDATED", false)
        a_2.a.n("SyncUserData")
        a_2.a.g("SyncUserDataUseCase: fullDataLoad=$fullDataLoad langUpdated=$langUpdated")

        // The use case's Boolean alone decides which Result is returned.
        return if (K_2.c(SyncUserDataInvoke(syncUserDataUseCase, fullDataLoad, langUpdated, null)) as Boolean) {
            Result.c_2()
        } else {
            Result.a_3()
        }
    }
}
