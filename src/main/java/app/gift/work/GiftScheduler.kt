package app.gift.work

import java.util.UUID

/**
 * Plans the gift's work (ReceiveGiftScheduler).
 */
interface GiftScheduler {

    /** Enqueues the gift's work after [delay] minutes. */
    fun enqueue(delay: Long): UUID

    suspend fun hasPendingWork(): Boolean

    fun cancelWork()
}
