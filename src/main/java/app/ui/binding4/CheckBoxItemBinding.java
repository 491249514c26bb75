package app.ui.binding4;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * The checkbox is itself the root; the binding exposes no other view.
 */
public final class CheckBoxItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final MaterialCheckBox rootView;

    public CheckBoxItemBinding(@NonNull MaterialCheckBox rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
