/*
 * Binding for a linear layout that wraps a material button; getRoot hands back that linear layout
 * so it can be attached to a parent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public ButtonContainerBinding(@NonNull LinearLayout root, @NonNull MaterialButton button) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
