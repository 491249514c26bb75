/*
 * Runs GiftInteractor.receiveGift as background WorkManager work. The constructor takes an extra
 * interactor argument, so the worker must be created by a custom WorkerFactory rather than the
 * default one.
 */
package coin.identifier.features.gift.data.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import gift.interactor.GiftInteractor

class ReceiveGiftWorker(
    appContext: Context,
    params: WorkerParameters,
    val giftInteractor: GiftInteractor,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        giftInteractor.receiveGift()
        return Result.success()
    }
}
