/*
 * Invoking this function posts the AuthResult to the callback through a kind 0 DispatchRunnable on
 * the executor. The executor, not the caller, decides which thread runs onResult.
 */
package app.callbacks2

import errors.SequenceException
import app.credentials.AuthResult
import app.credentials.DataStoreAccessor
import java.util.concurrent.Executor

class SuccessDispatcher(
    @JvmField val executor: Executor,
    @JvmField val callback: DataStoreAccessor<AuthResult, SequenceException>,
    @JvmField val value: AuthResult
) : Function0<Unit> {

    override fun invoke() {
        val callback = callback
        val value = value
        val executor = executor
        val runnable = DispatchRunnable(0, callback, value)
        executor.execute(runnable)
    }
}
