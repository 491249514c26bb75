/*
 * Holds the three option rows of the collection menu sheet, each a TextView, under a LinearLayout
 * root. bind finds them by id in the order name, coins, delete. It stops at the first absent one
 * and throws; otherwise it wraps them in a binding whose fields never change.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.collections.ui.R;

/**
 * Binding for the layout dialog_fragment_coin_collection_options: the views it holds, found by id in bind().
 */
public final class DialogFragmentCoinCollectionOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView optionEditName;

    @NonNull
    public final TextView optionEditCoins;

    @NonNull
    public final TextView optionDelete;

    /**
     * Does no lookup: whatever views are passed become the fields, even views outside rootView.
     */
    public DialogFragmentCoinCollectionOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView optionEditName, @NonNull TextView optionEditCoins, @NonNull TextView optionDelete) {
        this.rootView = rootView;
        this.optionEditName = optionEditName;
        this.optionEditCoins = optionEditCoins;
        this.optionDelete = optionDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentCoinCollectionOptionsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // When several ids are absent, only the first in this order is reported, because the block
        // is left at the first null.
        missingId: {
            id = R.id.optionEditName;
            // If the view under this id is not a TextView, the assignment fails with
            // ClassCastException before the null check runs.
            TextView optionEditName = ViewBindings.findChildViewById(rootView, id);
            if (optionEditName == null) {
                break missingId;
            }
            id = R.id.optionEditCoins;
            TextView optionEditCoins = ViewBindings.findChildViewById(rootView, id);
            if (optionEditCoins == null) {
                break missingId;
            }
            id = R.id.optionDelete;
            TextView optionDelete = ViewBindings.findChildViewById(rootView, id);
            if (optionDelete == null) {
                break missingId;
            }

            return new DialogFragmentCoinCollectionOptionsBinding((LinearLayout) rootView, optionEditName, optionEditCoins, optionDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
