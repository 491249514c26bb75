/*
 * Binds a form with a text input, hint text and three buttons, together with two linear panels, a
 * constraint layout container and an overlay frame, all under an outer frame. The constructor
 * assigns every view to a final field; getRoot returns the outer frame, not the overlay.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayout firstPanel;
    @NonNull
    public final LinearLayout secondPanel;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final AppCompatEditText inputField;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final MaterialButton clearButton;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Two FrameLayout and three MaterialButton parameters share types: the first frame is the root
     * and the second the overlay, and the submit, cancel and clear buttons are told apart only by
     * position, so a reordered call compiles but binds the wrong button.
     */
    public InputFormBinding(@NonNull FrameLayout rootFrame, @NonNull FrameLayout overlayFrame, @NonNull ConstraintLayout container, @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel, @NonNull MaterialButton submitButton, @NonNull AppCompatEditText inputField, @NonNull MaterialButton cancelButton, @NonNull TextView hintText, @NonNull MaterialButton clearButton) {
        this.rootFrame = rootFrame;
        this.overlayFrame = overlayFrame;
        this.container = container;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.clearButton = clearButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
