/*
 * Holds the views of the collection selection sheet: an empty-state text, an action button and the
 * item list, under a ConstraintLayout root. bind checks the three ids in that order. It returns a
 * binding that holds all of them, or it throws a NullPointerException for the first id not found;
 * it never returns a partial binding.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.collections.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout dialog_fragment_coin_collection_selection: the views it holds, found by id in bind().
 */
public final class DialogFragmentCoinCollectionSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final RecyclerView itemList;

    /**
     * The fields are assigned once here and are final, so a binding keeps the same views for its
     * whole life.
     */
    public DialogFragmentCoinCollectionSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyText, @NonNull MaterialButton actionButton, @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.actionButton = actionButton;
        this.itemList = itemList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCoinCollectionSelectionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.emptyText;
            // The lookup goes through rootView's children one by one with findViewById. If two
            // children hold this id, the view in the earlier child wins.
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, and only this cast checks that, after the three
            // lookups have succeeded.
            return new DialogFragmentCoinCollectionSelectionBinding((ConstraintLayout) rootView, emptyText, actionButton, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
