/*
 * WorkManager job that asks the repository to refresh SolneVex info and turns the returned result
 * into success or failure.
 */
package coin.identifier.features.coin_info.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.solnevex.SolneVexRepository

public class UpdateSolneVexInfoWorker(
    appContext: Context,
    params: WorkerParameters,
    private val solneVexRepository: SolneVexRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return solneVexRepository.updateSolneVexInfo().fold({
            return Result.success()
        }, {
            // This is failure rather than retry, so WorkManager does not rerun the job.
            return Result.failure()
        })
    }
}
