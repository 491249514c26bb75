/*
 * Gathers static argument and state checks, a helper that wraps a DOM error in an exception, and
 * helpers that rebuild a publisher wrapper around a filtering or mapping stage. Instances also act
 * as an analytics listener that only logs a debug notice and as a supplier of new queues.
 */
package app.credentials

import app.util.AnalyticsEventListener
import android.os.Bundle
import android.util.Log
import dom.DomError
import java.util.ArrayDeque
import publishers.DefaultContext
import publishers.FilteringPublisher
import publishers.MappingPublisher
import publishers.PublisherWrapper
import queues.QueueSupplier

class CredentialsSupport : AnalyticsEventListener, QueueSupplier {
    companion object {
        // The third argument is not used.
        @JvmStatic
        fun createDomException(domError: DomError, message: String?, exceptionType: DomErrorException?): Exception {
            return DomErrorException(domError, message)
        }

        @JvmStatic
        fun checkArgumentWithMessage(message: String?, condition: Boolean) {
            // A null message becomes the text "null", because Kotlin's toString on a null
            // reference returns that string.
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkInRange(value: Int, min: Int, max: Int, name: String?) {
            // Both bounds are inclusive: with min 0 and max 3, value 3 passes, while 5 fails the
            // second test with "too high".
            if (value < min) {
                throw IllegalArgumentException("$name is out of range of [$min, $max] (too low)")
            }

            if (value > max) {
                throw IllegalArgumentException("$name is out of range of [$min, $max] (too high)")
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            // A failure here raises NullPointerException instead of IllegalArgumentException.
            if(value == null) {
                throw NullPointerException(message.toString())
            }
        }

        @JvmStatic
        fun checkState(message: String?, condition: Boolean) {
            if(!condition) {
                // The message is passed as is, so a null message leaves the exception without one.
                throw IllegalStateException(message)
            }
        }

        @JvmStatic
        fun filter(wrapper: PublisherWrapper<*>, predicate: Function2<*, *, *>): PublisherWrapper<*> {
            val f = wrapper.upstream
            // Only the upstream is wrapped, and both receivers carry over unchanged, but the
            // context is always reset to DefaultContext.
            return PublisherWrapper(FilteringPublisher(f, predicate), wrapper.primaryReceiver, wrapper.secondaryReceiver, DefaultContext)
        }

        @JvmStatic
        fun map(wrapper: PublisherWrapper<*>, transform: Function2<*, *, *>): PublisherWrapper<*> {
            val f = wrapper.upstream
            return PublisherWrapper(MappingPublisher(f, transform), wrapper.primaryReceiver, wrapper.secondaryReceiver, DefaultContext)
        }
    }

    override fun logEvent(event: Bundle?) {
        // Level 3 is Log.DEBUG, and the event bundle is never read.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun newQueue(): Any {
        // Each call returns a new, empty deque, so callers never share a queue.
        return ArrayDeque<Any>()
    }

}
