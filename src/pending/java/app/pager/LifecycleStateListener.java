/*
 * Ignores both the event and its source and always calls updateState with false.
 */
package app.pager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

// Refreshes the page state on every lifecycle event of the observed owner.
public final class LifecycleStateListener implements LifecycleEventObserver {
    public final CoinPagerFragment.PageStateController listener;

    public LifecycleStateListener(CoinPagerFragment.PageStateController listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner s, @NonNull Lifecycle.Event e) {
        // PageSettledCallback passes true instead, so that argument is what tells the two sources
        // of updates apart.
        listener.updateState(false);
    }
}
