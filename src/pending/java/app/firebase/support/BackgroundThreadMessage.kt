/*
 * Builds the wrong-thread error text for background checks, naming the current thread.
 */
package app.firebase.support

public object BackgroundThreadMessage : () -> String {
        public override operator fun invoke(): String =
            "Must be called on a background thread, was called on ${TaskExecutors.ThreadAsserts.currentThreadName()}."
    }
