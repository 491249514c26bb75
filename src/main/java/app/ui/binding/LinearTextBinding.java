/*
 * Holds a linear layout row with an icon, a title, a subtitle and a value text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class LinearTextBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView value;

    /**
     * The arguments follow root, icon, title, subtitle, value; the fields are final, so these
     * views can't be swapped after construction.
     */
    public LinearTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView value) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the linear layout row.
        return this.rootView;
    }
}
