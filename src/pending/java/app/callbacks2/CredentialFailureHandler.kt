/*
 * Holds three untyped slots that are read in one of two ways, depending on which public
 * constructor filled them. Built with a signal, an executor and a credential callback, it acts as
 * a task failure listener: onFailure maps the exception to a SequenceException and hands it,
 * through the cancellation guard, to a ResultDispatcher that delivers it on the executor. Built
 * with a scheduler, a target and an event, it acts as a LockGuard block whose execute persists the
 * event and schedules work for the target.
 */
package app.callbacks2

import android.os.CancellationSignal
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.identitycredentials.GetCredentialException
import com.google.android.gms.tasks.OnFailureListener
import credentials.AuthResult
import credentials.CredentialCallback
import credentialsupport.CancellationGuard
import credentialsupport.ControllerSupport
import errormapping.CredentialErrorMapper
import errors.CanceledCredentialException
import errors.GenericCredentialException
import errors.RetryableCredentialException
import errors.SequenceException
import guard.LockGuard
import scheduling.EventScheduler
import storage.EventStore
import transport.TransportEvent
import transport.TransportTarget
import java.util.concurrent.Executor

// Either reports a failed credential request to its callback, or persists and schedules a transport event.
class CredentialFailureHandler private constructor(
    val signalOrScheduler: Any?,
    val executorOrTarget: Any?,
    val callbackOrEvent: Any?,
) : OnFailureListener, LockGuard.Block {

    /**
     * Fills the slots for the failure-listener role, and onFailure casts them back to
     * CancellationSignal, Executor and CredentialCallback.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        owner: BannerPageData?,
        signal: CancellationSignal?,
        executor: Executor?,
        completer: CredentialCallback<*, *>?,
    ) : this(
        signalOrScheduler = signal,
        executorOrTarget = executor,
        callbackOrEvent = completer,
    )

    /**
     * Fills the same slots for the LockGuard role, and execute casts them back to these three
     * types, so execute must only run on instances built here.
     */
    constructor(scheduler: EventScheduler?, target: TransportTarget?, event: TransportEvent?) : this(
        signalOrScheduler = scheduler,
        executorOrTarget = target,
        callbackOrEvent = event,
    )

    override fun execute(): Any? {
        val scheduler = signalOrScheduler as EventScheduler
        val store: EventStore = scheduler.store
        val target = executorOrTarget as TransportTarget
        store.persist(target, callbackOrEvent as TransportEvent)
        scheduler.workScheduler.schedule(target, 1)
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        // A GetCredentialException keeps its message and type through the mapper, while any
        // exception that is neither kind becomes a generic failure whose message embeds the
        // exception's text.
        val sequenceException = when (e) {
            is GetCredentialException -> CredentialErrorMapper.fromType(e.message, e.type)
            is ApiException -> getCredentialException(e)
            else -> GenericCredentialException("Get digital credential failed, failure: $e")
        }
        val c = sequenceException as SequenceException
        val dispatcher = ResultDispatcher(
            executorOrTarget as Executor,
            callbackOrEvent as CredentialCallback<AuthResult, SequenceException>,
            c,
        )
        // Delivery goes through the guard with the signal, which may be null, so the callback is
        // reached only through the dispatcher and its executor.
        CancellationGuard.runUnlessCanceled(signalOrScheduler as CancellationSignal?, dispatcher)
    }

    // Status code 16 means the request was canceled; retryable codes map to a retryable failure.
    private fun getCredentialException(apiException: ApiException): SequenceException {
        val statusCode = apiException.statusCode
        // For example, status 16 yields a canceled exception even if 16 were also listed as
        // retryable, because this check runs first.
        if (statusCode == 16) {
            return CanceledCredentialException(apiException.message)
        }
        if (statusCode in ControllerSupport.retryableStatusCodes) {
            return RetryableCredentialException(apiException.message)
        }
        return GenericCredentialException("Get digital credential failed, failure: $apiException")
    }
}
