/*
 * Vetoes each draw pass while the holder's check says wait, then detaches from the view's tree
 * observer and lets drawing proceed.
 */
package view.predraw;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Holds drawing back while the check asks to wait, then removes itself.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final PreDrawHolder holder;
    public final View view;

    public PreDrawListener(PreDrawHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        if (holder.check.shouldWait()) {
            return false;
        }
        // Fetches the observer fresh, since the one it was added to may no longer be alive.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.removeOnPreDrawListener(this);
        return true;
    }
}
