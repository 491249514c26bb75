/*
 * Holds one of several deferred actions until run() is called. The kind field picks the branch,
 * and target and payload are cast to the types that branch expects. Kind 0 reports an exception to
 * a credential callback. Kind 1 forces a transport send and then releases a latch. Kind 2 closes
 * one or two image reader proxies. Any other kind applies container changes to a special-effects
 * operation.
 */
package app.callbacks2

import android.util.Log
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.fragment.app.SpecialEffectsController
import androidx.fragment.app.DefaultSpecialEffectsController
import app.credentialerrors.GenericSequenceException
import app.credentialerrors.RestoreSequenceException
import errors.SequenceException
import app.credentials.AuthResult
import app.credentials.DataStoreAccessor
import app.reports.ReportSender
import app.transport.TransportHandle
import app.transport.TransportService
import com.google.android.datatransport.Priority
import java.util.concurrent.CountDownLatch

class ResultRunnable : Runnable {

    // Selects which deferred action run() performs.
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            0 -> {
                val exception = payload as Exception
                // A RestoreSequenceException passes through unchanged. Any other exception is
                // replaced by a GenericSequenceException that keeps only its message, so
                // IllegalStateException("x") arrives as GenericSequenceException("x").
                val mapped: SequenceException = if (exception is RestoreSequenceException) {
                    exception as SequenceException
                } else {
                    GenericSequenceException(exception.message)
                }
                (target as DataStoreAccessor<AuthResult, SequenceException>).onError(mapped)
            }
            1 -> {
                val sender = target as ReportSender
                try {
                    val priority = Priority.HIGHEST
                    val transport = sender.transport
                    // Only a TransportHandle can be sent. For any other transport, a warning is
                    // logged when the tag is loggable at level 5, which is WARN.
                    if (transport is TransportHandle) {
                        // The send uses the handle's context, raised to Priority.HIGHEST.
                        val transportContext = transport.context.withPriority(priority)
                        TransportService.getInstance().dispatcher.send(transportContext, 1)
                    } else {
                        val tag = "TRuntime." + "ForcedSender"
                        if (Log.isLoggable(tag, 5)) {
                            val message = String.format("Expected instance of `TransportImpl`, got `%s`.", transport)
                            Log.w(tag, message)
                        }
                    }
                } catch (throwable: Exception) {
                }
                // The countdown runs after the try, whether the send succeeded, was skipped, or
                // threw an Exception. This means a thread waiting on the latch is released in each
                // of those cases.
                val latch = payload as CountDownLatch
                latch.countDown()
            }
            2 -> {
                val executor = target as SafeCloseImageReaderProxy
                executor.safeClose()
                // The second proxy may be null; in that case only the first one is closed.
                val deliver = payload as SafeCloseImageReaderProxy?
                deliver?.safeClose()
            }
            else -> {
                val fragment: SpecialEffectsController = target as DefaultSpecialEffectsController
                val operation = payload as SpecialEffectsController.Operation
                fragment.applyContainerChangesToOperation(operation)
            }
        }
    }
}
