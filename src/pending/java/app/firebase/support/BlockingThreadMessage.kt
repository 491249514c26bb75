/*
 * Builds the wrong-thread error text for blocking checks, naming the current thread.
 */
package app.firebase.support

public object BlockingThreadMessage : () -> String {
        public override operator fun invoke(): String =
            "Must be called on a blocking thread, was called on ${TaskExecutors.ThreadAsserts.currentThreadName()}."
    }
