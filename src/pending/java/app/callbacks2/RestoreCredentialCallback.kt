/*
 * Turns a restore-credential response into an AuthResult and reports the outcome to the callback.
 * Both success and failure go through CredentialCallHelper.invokeUnlessCancelled with the same
 * cancellation signal. A success is wrapped in SuccessDispatcher and a failure in
 * ExceptionDispatcher, so the callback is reached through the executor.
 */
package app.callbacks2

import android.os.CancellationSignal
import errors.SequenceException
import app.credentialproviders.CredentialCallHelper
import app.credentials.AuthResult
import app.credentials.Credential
import app.credentials.DataStoreAccessor
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse
import java.util.concurrent.Executor

class RestoreCredentialCallback(
    helper: RestoreCredentialHelper,
    @JvmField val cancellationSignal: CancellationSignal,
    @JvmField val executor: Executor,
    @JvmField val callback: DataStoreAccessor<AuthResult, SequenceException>
) : Function1<GetRestoreCredentialResponse?, Unit> {

    override fun invoke(response: GetRestoreCredentialResponse?) {
        val callback = callback
        val executor = executor
        val cancellationSignal = cancellationSignal
        try {
            // A null response makes !! throw. The catch below then reports it as an error, the
            // same as a bundle that Credential.fromBundle cannot read.
            val credential = Credential.fromBundle(response!!.responseBundle, "androidx.credentials.TYPE_RESTORE_CREDENTIAL")
            val result = AuthResult(credential)
            val cancelled = SuccessDispatcher(executor, callback, result)
            CredentialCallHelper.invokeUnlessCancelled(cancellationSignal, cancelled)
        } catch (e: Exception) {
            // Any Exception from parsing or building the result becomes an error delivery.
            CredentialCallHelper.invokeUnlessCancelled(cancellationSignal, ExceptionDispatcher(e, executor, callback))
        }
    }
}
