/*
 * Keeps typed references to the views of a settings row: a LinearLayout root, an inner content
 * layout, an icon, title and value texts, and a divider. Callers pass in views they have already
 * found, and getRoot returns the root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class SettingsRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * The parameter order differs from the field order, so arguments must follow this signature.
     * titleText and valueText share a type: swapping them still compiles but binds each text to
     * the wrong field.
     */
    public SettingsRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
                              @NonNull TextView titleText, @NonNull LinearLayout contentLayout,
                              @NonNull AppCompatImageView iconImage, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
