/*
 * Ties one PendingResetTask posted on a Handler to a lifecycle. Every event except ON_DESTROY is
 * ignored, so the task can still run at any point before destruction. removeCallbacks removes only
 * pending posts of this same task instance.
 */
package app.pager;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class HandlerCleanupObserver implements LifecycleEventObserver {
    public final Handler handler;
    public final PendingResetTask task;

    public HandlerCleanupObserver(Handler h, PendingResetTask t) {
        this.handler = h;
        this.task = t;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Drop the pending task and stop observing once the owner is destroyed.
            handler.removeCallbacks(task);
            // Removing this observer here means at most one ON_DESTROY is ever handled.
            source.getLifecycle().c(this);
        }
    }
}
