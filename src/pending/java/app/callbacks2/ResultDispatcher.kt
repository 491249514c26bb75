/*
 * Serves as the no-argument action that CredentialFailureHandler passes to the cancellation guard;
 * invoking it queues a DispatchTaskRunnable carrying the callback and the error on the executor.
 */
package app.callbacks2

import credentials.AuthResult
import credentials.CredentialCallback
import errors.SequenceException
import app.callbacks.DispatchTaskRunnable
import java.util.concurrent.Executor
import kotlin.jvm.functions.Function0

// Delivers the error to the callback on the given executor.
class ResultDispatcher(
    val executor: Executor,
    val callback: CredentialCallback<AuthResult, SequenceException>,
    val error: SequenceException,
) : Function0<Unit> {

    override fun invoke() {
        executor.execute(DispatchTaskRunnable(2, callback, error))
    }
}
