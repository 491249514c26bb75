/*
 * Holds the views of the grade selection sheet: an option list, a WheelPicker and a confirm
 * button, under a ConstraintLayout root. bind finds the three by id in that order and builds the
 * binding only when all of them exist. Otherwise it throws a NullPointerException that names the
 * first id not found.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import coin.identifier.features.collections.ui.view.WheelPicker;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.collections.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout dialog_fragment_coin_grade_selection: the views it holds, found by id in bind().
 */
public final class DialogFragmentCoinGradeSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView optionList;

    /** Stands in for WheelPicker, a view class not in the tree. */
    @NonNull
    public final WheelPicker wheelPicker;

    @NonNull
    public final MaterialButton confirmButton;

    /**
     * Stores the four views unchanged; nothing checks that they belong to one layout.
     */
    public DialogFragmentCoinGradeSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView optionList, @NonNull WheelPicker wheelPicker, @NonNull MaterialButton confirmButton) {
        this.rootView = rootView;
        this.optionList = optionList;
        this.wheelPicker = wheelPicker;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a ViewGroup with these views among its descendants. A plain View finds
     * nothing and fails on optionList.
     */
    @NonNull
    public static DialogFragmentCoinGradeSelectionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.optionList;
            RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
            if (optionList == null) {
                break missingId;
            }
            id = R.id.wheelPicker;
            // The lookup result is cast to WheelPicker at this assignment. A view of another class
            // under this id fails here with ClassCastException.
            WheelPicker wheelPicker = ViewBindings.findChildViewById(rootView, id);
            if (wheelPicker == null) {
                break missingId;
            }
            id = R.id.confirmButton;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            return new DialogFragmentCoinGradeSelectionBinding((ConstraintLayout) rootView, optionList, wheelPicker, confirmButton);
        }
        // getResourceName gives the full package:type/entry name. When only the button is absent,
        // that name ends in id/confirmButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
