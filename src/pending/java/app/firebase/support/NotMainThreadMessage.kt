/*
 * Builds the wrong-thread error text for main-thread checks, naming the current thread.
 */
package app.firebase.support

public object NotMainThreadMessage : () -> String {
        public override operator fun invoke(): String =
            "Must not be called on a main thread, was called on ${TaskExecutors.ThreadAsserts.currentThreadName()}."
    }
