package app.mycoins.tabs;

import android.view.View;

// Consumes long clicks without any action.
public final class ConsumeLongClickListener implements View.OnLongClickListener {

    @Override
    public final boolean onLongClick(View it) {
        // Returning true marks the long click as handled, so no default long-press behavior
        // follows.
        return true;
    }
}
