/*
 * Returns true when the calling thread is not the main looper's thread.
 */
package app.firebase.support

import android.os.Looper

public object NotMainThreadCheck : () -> Boolean {
        public override operator fun invoke(): Boolean = !Looper.getMainLooper().isCurrentThread
    }
