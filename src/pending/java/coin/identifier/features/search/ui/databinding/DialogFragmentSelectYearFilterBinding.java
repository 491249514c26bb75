package coin.identifier.features.search.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.search.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the layout dialog_fragment_select_year_filter: the views it holds, found by id in bind().
 */
public final class DialogFragmentSelectYearFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText yearFromInput;

    @NonNull
    public final TextInputEditText yearToInput;

    @NonNull
    public final TextView yearsErrorLabel;

    @NonNull
    public final MaterialButton yearClearBtn;

    @NonNull
    public final MaterialButton applyFiltersBtn;

    public DialogFragmentSelectYearFilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText yearFromInput, @NonNull TextInputEditText yearToInput, @NonNull TextView yearsErrorLabel, @NonNull MaterialButton yearClearBtn, @NonNull MaterialButton applyFiltersBtn) {
        this.rootView = rootView;
        this.yearFromInput = yearFromInput;
        this.yearToInput = yearToInput;
        this.yearsErrorLabel = yearsErrorLabel;
        this.yearClearBtn = yearClearBtn;
        this.applyFiltersBtn = applyFiltersBtn;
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
            id = R.id.yearFromInput;
            TextInputEditText yearFromInput = ViewBindings.findChildViewById(rootView, id);
            if (yearFromInput == null) {
                break missingId;
            }
            id = R.id.yearToInput;
            TextInputEditText yearToInput = ViewBindings.findChildViewById(rootView, id);
            if (yearToInput == null) {
                break missingId;
            }
            id = R.id.yearsErrorLabel;
            TextView yearsErrorLabel = ViewBindings.findChildViewById(rootView, id);
            if (yearsErrorLabel == null) {
                break missingId;
            }
            id = R.id.yearClearBtn;
            MaterialButton yearClearBtn = ViewBindings.findChildViewById(rootView, id);
            if (yearClearBtn == null) {
                break missingId;
            }
            id = R.id.applyFiltersBtn;
            MaterialButton applyFiltersBtn = ViewBindings.findChildViewById(rootView, id);
            if (applyFiltersBtn == null) {
                break missingId;
            }

            return new DialogFragmentSelectYearFilterBinding((ConstraintLayout) rootView, yearFromInput, yearToInput, yearsErrorLabel, yearClearBtn, applyFiltersBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
