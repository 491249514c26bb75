/*
 * A WorkManager job that deletes one coin from a collection through the repository and then runs
 * the syncer. Both steps return Kotlin Results, which are folded into a WorkManager Result. The
 * sync runs only after the delete succeeds. Callers must put the ids in the input data under the
 * companion keys.
 */
package coin.identifier.features.collections.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import remote.RemoteHttpException
import remote.NetworkException
import h6.CoinCollectionsRepository
import usecases.CoinInfoSyncer

class UploadCoinCollectionsWorker(
    appContext: Context,
    params: WorkerParameters,
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val syncCoinInfoInCollectionsAndHistoryUseCase: CoinInfoSyncer,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing input key gives null from getString, and that null is passed straight to the
        // repository.
        return coinCollectionsRepository.deleteCoinFromCollection(
            inputData.getString(DeletedCollectionId),
            inputData.getString(DeletedCoinId)
        ).fold(
            onSuccess = {
                syncCoinInfoInCollectionsAndHistoryUseCase.sync().fold(
                    onSuccess = { Result.success() },
                    onFailure = ::toResult
                )
            },
            onFailure = ::toResult
        )
    }

    private fun toResult(e: Throwable): Result {
        return when (e) {
            is RemoteHttpException -> {
                // Statuses 400 to 404 end the work for good; any other status is retried. For
                // example, 404 fails while 409 or 500 retries.
                if (e.code in 400..404) {
                    Result.failure()
                } else {
                    Result.retry()
                }
            }

            is NetworkException -> {
                // Network errors are retried, and any other throwable fails the work.
                Result.retry()
            }
            else -> Result.failure()
        }
    }

    companion object {
        const val DeletedCollectionId = "DeletedCollectionId"
        const val DeletedCoinId = "DeletedCoinId"
    }
}
