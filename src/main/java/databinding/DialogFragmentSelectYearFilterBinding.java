/*
 * Binds the year filter dialog's layout, whose views cover a from-year and a to-year input, a
 * range hint and two buttons. The caller inflates the layout and passes its root to bind(). bind()
 * resolves the seven views in the order they are declared and returns a binding only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id. The fields
 * are final and set once in the constructor, so a binding keeps the views it was built with.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout dialog_fragment_select_year_filter: the views it holds, found by id in bind().
 */
public final class DialogFragmentSelectYearFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputLayout yearFromInputLayout;

    @NonNull
    public final TextInputEditText yearFromInput;

    @NonNull
    public final TextInputLayout yearToInputLayout;

    @NonNull
    public final TextInputEditText yearToInput;

    @NonNull
    public final TextView yearRangeHint;

    @NonNull
    public final MaterialButton clearButton;

    @NonNull
    public final MaterialButton applyButton;

    public DialogFragmentSelectYearFilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout yearFromInputLayout, @NonNull TextInputEditText yearFromInput, @NonNull TextInputLayout yearToInputLayout, @NonNull TextInputEditText yearToInput, @NonNull TextView yearRangeHint, @NonNull MaterialButton clearButton, @NonNull MaterialButton applyButton) {
        this.rootView = rootView;
        this.yearFromInputLayout = yearFromInputLayout;
        this.yearFromInput = yearFromInput;
        this.yearToInputLayout = yearToInputLayout;
        this.yearToInput = yearToInput;
        this.yearRangeHint = yearRangeHint;
        this.clearButton = clearButton;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentSelectYearFilterBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.yearFromInputLayout;
            // Each lookup searches below the root only. Assigning to TextInputLayout casts the
            // result, so a view of another type under this id throws ClassCastException instead of
            // the missing-view error.
            TextInputLayout yearFromInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearFromInputLayout == null) {
                break missingId;
            }
            id = R.id.yearFromInput;
            TextInputEditText yearFromInput = ViewBindings.findChildViewById(rootView, id);
            if (yearFromInput == null) {
                break missingId;
            }
            id = R.id.yearToInputLayout;
            TextInputLayout yearToInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearToInputLayout == null) {
                break missingId;
            }
            id = R.id.yearToInput;
            // The input and its wrapping layout have separate ids. A layout that keeps the wrapper
            // but renames the inner edit text still fails at this check.
            TextInputEditText yearToInput = ViewBindings.findChildViewById(rootView, id);
            if (yearToInput == null) {
                break missingId;
            }
            id = R.id.yearRangeHint;
            TextView yearRangeHint = ViewBindings.findChildViewById(rootView, id);
            if (yearRangeHint == null) {
                break missingId;
            }
            id = R.id.clearButton;
            MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.applyButton;
            MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned non-null. The root cast to
            // ConstraintLayout throws ClassCastException for any other root type.
            return new DialogFragmentSelectYearFilterBinding((ConstraintLayout) rootView, yearFromInputLayout, yearFromInput, yearToInputLayout, yearToInput, yearRangeHint, clearButton, applyButton);
        }
        // getResourceName turns the int id into its package:id/name form, which the message shows.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
