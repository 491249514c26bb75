package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Exposes only the root and the input field of its layout as fields.
 */
public final class TextInputBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextInputEditText inputField;

    public TextInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView helperText, @NonNull TextInputEditText inputField, @NonNull TextView errorText) {
        this.rootView = rootView;
        this.inputField = inputField;
    }

    /**
     * Always returns the same rootView given at construction.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
