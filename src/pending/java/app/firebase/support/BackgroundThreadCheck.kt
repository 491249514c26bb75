/*
 * Returns true when the current thread's name starts with "Firebase Background Thread #", compared
 * case-sensitively.
 */
package app.firebase.support

public object BackgroundThreadCheck : () -> Boolean {
        public override operator fun invoke(): Boolean =
            TaskExecutors.ThreadAsserts.currentThreadName().startsWith(prefix = "Firebase Background Thread #", ignoreCase = false)
    }
