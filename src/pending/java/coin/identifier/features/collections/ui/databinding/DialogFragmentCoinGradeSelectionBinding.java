package app.ui.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.features.collections.ui.view.WheelPicker;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the sheet's views; all fields are final, so the binding cannot be pointed at other views
 * later.
 */
public final class WheelPickerSheetBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView optionList;
    @NonNull
    public final WheelPicker wheelPicker;
    @NonNull
    public final MaterialButton confirmButton;

    public WheelPickerSheetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView optionList, @NonNull WheelPicker wheelPicker, @NonNull MaterialButton confirmButton) {
        this.rootView = rootView;
        this.optionList = optionList;
        this.wheelPicker = wheelPicker;
        this.confirmButton = confirmButton;
    }

    /**
     * Returns the root given at construction, unchanged.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
