package metalwork

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import coin.identifier.features.coin_info.data.worker.UpdateSolneVexInfoWorker

/**
 * Queues UpdateSolneVexInfoWorker, which refreshes the stored metal prices.
 */
class SolneVexWorkDataSource(private val context: Context) {

    fun runUpdateSolneVexWorker() {
        // The worker does not start until a network is connected.
        val workRequest = OneTimeWorkRequestBuilder<UpdateSolneVexInfoWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            )
            .build()
        // KEEP drops this request while a refresh is still pending or running.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "UPDATE_SOLNE_VEX_WORK",
            ExistingWorkPolicy.KEEP,
            workRequest,
        )
    }
}
