/*
 * Wraps a list item layout whose root is itself a single MaterialCheckBox, so the binding holds
 * only that one view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final MaterialCheckBox rootView;

    public CheckBoxItemBinding(@NonNull MaterialCheckBox rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final MaterialCheckBox getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attach set to false, then adds the view itself when asked. parent may be null
     * only if attachToParent is false, and a root that is not a MaterialCheckBox throws
     * ClassCastException.
     */
    @NonNull
    public static CheckBoxItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(coin.identifier.R.layout.item_check_box, parent, false);
        if (attachToParent) parent.addView(root);
        return new CheckBoxItemBinding((MaterialCheckBox) root);
    }


}
