/*
 * Forwards Timber logs to Crashlytics. INFO, WARN and ASSERT become "tag: message" breadcrumbs,
 * and a null tag is printed as "null". ERROR also records an exception, and any other priority is
 * dropped.
 */
package app.logging.crashlytics

import timber.log.Timber
import android.util.Log.ASSERT
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.WARN
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsTree : Timber.Tree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?,
    ) {
        when (priority) {
            INFO, WARN, ASSERT -> {
                FirebaseCrashlytics.getInstance().log("$tag: $message")
            }
            ERROR -> {
                FirebaseCrashlytics.getInstance().apply {
                    log("$tag: $message")
                    // Without a throwable, the message is wrapped in LoggedException so the error
                    // is still recorded as an exception.
                    recordException(t ?: LoggedException(message))
                }
            }
        }
    }

    internal class LoggedException(
        message: String,
    ) : Exception(message)
}
