/*
 * Suspends until a Play services Task completes, returning its result or throwing its failure or a
 * cancellation.
 */
package app.coroutines

import app.util.ContinuationCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun Task<*>.await(): Any? {
    // An already completed task is resolved at once; a stored exception wins over the cancelled
    // flag.
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(
            Executor2,
            ContinuationCompleteListener(cont)
        )
    }
}
