/*
 * Waits for a global focus change that lands on the given text field. It then unregisters itself
 * and posts a call that shows the soft keyboard through an insets controller built from the
 * activity, the window and the field.
 */
package app.navigation2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class FocusWaiter implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final TextInputEditText textField;
    public final FragmentActivity fragmentHost;
    public final Window window;

    public FocusWaiter(TextInputEditText textField, FragmentActivity fragmentHost, Window window) {
        this.textField = textField;
        this.fragmentHost = fragmentHost;
        this.window = window;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View newFocus) {
        // The match is by view id, so another view in the tree with the same id would also trigger
        // it.
        if (newFocus != null && newFocus.getId() == this.textField.getId()) {
            // Removing the listener first makes it fire once; otherwise every later refocus of the
            // field would show the keyboard again.
            this.textField.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            // The method reference builds the controller now, at focus time, while show itself
            // runs later from the field's message queue, after the current focus dispatch.
            this.textField.post(KeyboardKt.createInsetsController(this.fragmentHost, this.window, this.textField)::show);
        }
    }
}
