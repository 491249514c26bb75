/*
 * Resumes a coroutine with a finished future's outcome when run: if the future was cancelled, the
 * continuation is cancelled; otherwise it resumes with the value, or with the cause of an
 * ExecutionException.
 */
package app.work2

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class FutureResumer<T>(
    val futureToObserve: ListenableFuture<T>,
    val continuation: CancellableContinuation<T>,
) : Runnable {
    override fun run() {
        if (futureToObserve.isCancelled) {
            continuation.cancel()
            return
        }

        try {
            continuation.resume(futureToObserve.getDone())
        } catch (throwable: ExecutionException) {
            continuation.resumeWithException(throwable.cause!!)
        }
    }
}
