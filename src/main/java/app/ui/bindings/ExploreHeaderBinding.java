/*
 * Holds direct references to the views of an explore header: a LinearLayout root with title,
 * subtitle and action texts, so callers reach them without a lookup. getRoot returns the root for
 * attaching to a parent.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ExploreHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Nothing is looked up or checked here. The caller must already have found all four views, and
     * the annotations only declare them non-null.
     */
    public ExploreHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
                                @NonNull TextView subtitleText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
