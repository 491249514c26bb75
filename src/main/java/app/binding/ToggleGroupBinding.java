/*
 * Binds a toggle group with two material buttons under a constraint layout. The buttons are
 * exposed separately from the group, so callers can reach each button directly; getRoot returns
 * the constraint layout.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupBinding implements ViewBinding {
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final ConstraintLayout root;

    /**
     * The group sits between the two buttons in the parameter list; both buttons are
     * MaterialButton, so only position tells the first from the second.
     */
    public ToggleGroupBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton firstButton, @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull MaterialButton secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.toggleGroup = toggleGroup;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
