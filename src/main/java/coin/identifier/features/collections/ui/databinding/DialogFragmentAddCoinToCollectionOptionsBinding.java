/*
 * Holds the views of the add-coin options sheet: a search button and text and a camera button and
 * text, under a LinearLayout root. bind looks up the four ids in a fixed order and builds the
 * binding only once all of them are found. If one is missing, it throws a NullPointerException
 * that names it.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.collections.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout dialog_fragment_add_coin_to_collection_options: the views it holds, found by id in bind().
 */
public final class DialogFragmentAddCoinToCollectionOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton optionSearchBtn;

    @NonNull
    public final TextView optionSearchText;

    @NonNull
    public final MaterialButton optionCameraBtn;

    @NonNull
    public final TextView optionCameraText;

    public DialogFragmentAddCoinToCollectionOptionsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton optionSearchBtn, @NonNull TextView optionSearchText, @NonNull MaterialButton optionCameraBtn, @NonNull TextView optionCameraText) {
        this.rootView = rootView;
        this.optionSearchBtn = optionSearchBtn;
        this.optionSearchText = optionSearchText;
        this.optionCameraBtn = optionCameraBtn;
        this.optionCameraText = optionCameraText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentAddCoinToCollectionOptionsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // ViewBindings.findChildViewById calls findViewById on each child of rootView, so rootView
        // itself never matches. A root that is not a ViewGroup makes the first lookup fail.
        missingId: {
            id = R.id.optionSearchBtn;
            MaterialButton optionSearchBtn = ViewBindings.findChildViewById(rootView, id);
            if (optionSearchBtn == null) {
                break missingId;
            }
            id = R.id.optionSearchText;
            TextView optionSearchText = ViewBindings.findChildViewById(rootView, id);
            if (optionSearchText == null) {
                break missingId;
            }
            id = R.id.optionCameraBtn;
            MaterialButton optionCameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (optionCameraBtn == null) {
                break missingId;
            }
            id = R.id.optionCameraText;
            TextView optionCameraText = ViewBindings.findChildViewById(rootView, id);
            if (optionCameraText == null) {
                break missingId;
            }

            // The cast runs only after all four views are found. A root of another class then
            // fails with ClassCastException, not with the missing-view error.
            return new DialogFragmentAddCoinToCollectionOptionsBinding((LinearLayout) rootView, optionSearchBtn, optionSearchText, optionCameraBtn, optionCameraText);
        }
        // For example, with optionSearchText missing, id is R.id.optionSearchText, and
        // getResourceName gives it in package:id/optionSearchText form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
