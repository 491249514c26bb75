/*
 * Holds typed references to a settings row with a toggle: LinearLayout root and content layout,
 * icon, label text, divider and a SwitchCompat. The views arrive through the constructor already
 * found, and getRoot returns the root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

public final class SwitchRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final SwitchCompat toggle;

    /**
     * The argument order differs from both the field order and SettingsRowBinding's constructor.
     * rootView and contentLayout are both LinearLayout, so swapping them compiles but binds the
     * wrong layout.
     */
    public SwitchRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
                            @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView iconImage,
                            @NonNull SwitchCompat toggle, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
