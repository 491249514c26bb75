/*
 * Holds a dialog layout made of a WheelPicker and a confirm button under a ConstraintLayout root.
 * The constructor only stores the three views, and getRoot returns the root as a plain View.
 */
package app.ui.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.collections.ui.view.WheelPicker;

import com.google.android.material.button.MaterialButton;

public final class WheelPickerDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton confirmButton;
    @NonNull
    public final WheelPicker wheelPicker;

    public WheelPickerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton confirmButton, @NonNull WheelPicker wheelPicker) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.wheelPicker = wheelPicker;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
