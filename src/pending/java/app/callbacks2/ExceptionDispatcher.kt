/*
 * Invoking this function hands a caught exception to the result callback on the given executor. It
 * does so by posting a kind 0 ResultRunnable, which maps the exception to a SequenceException and
 * then calls onError.
 */
package app.callbacks2

import errors.SequenceException
import app.credentials.AuthResult
import app.credentials.DataStoreAccessor
import java.util.concurrent.Executor

class ExceptionDispatcher(
    @JvmField val exception: Exception,
    @JvmField val executor: Executor,
    @JvmField val callback: DataStoreAccessor<AuthResult, SequenceException>
) : Function0<Unit> {

    override fun invoke() {
        val exception = exception
        val callback = callback
        val executor = executor
        val runnable = ResultRunnable(0, callback, exception)
        executor.execute(runnable)
    }
}
