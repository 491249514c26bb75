/*
 * Groups task workers over two executor services: the primary and secondary background workers
 * share one service, and the blocking worker uses the other. ThreadAsserts checks the calling
 * thread by name and only logs at debug level on a mismatch, so a call on the wrong thread still
 * proceeds.
 */
package app.firebase.support

import android.util.Log
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutorService

public class TaskExecutors(
        backgroundExecutorService: ExecutorService,
        blockingExecutorService: ExecutorService
    ) {
        public val primaryBackgroundWorker: TaskWorker = TaskWorker(backgroundExecutorService)

        public val secondaryBackgroundWorker: TaskWorker = TaskWorker(backgroundExecutorService)

        init {
            Tasks.forResult<Any?>(null)
        }

        public val blockingWorker: TaskWorker = TaskWorker(blockingExecutorService)

        public object ThreadAsserts {
            @JvmStatic
            public fun currentThreadName(): String = Thread.currentThread().name

            /** Logs the message at debug level when the condition does not hold. */
            @JvmStatic
            public fun check(condition: () -> Boolean, message: () -> String) {
                // The message lambda runs only when the condition fails, so the thread-name lookup
                // for the text happens only then.
                if (!condition()) {
                    val text = message()
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", text, null)
                    }
                }
            }
        }

        public companion object {
            public val asserts: ThreadAsserts = ThreadAsserts

            @JvmStatic
            public fun assertBackgroundThread() {
                // The check and message objects implement the function types themselves, so they
                // are passed directly without wrapping lambdas.
                asserts.check(condition = BackgroundThreadCheck, message = BackgroundThreadMessage)
            }
        }
    }
