/*
 * Holds the views of the account photo options dialog. bind() takes an inflated root, finds the
 * camera, gallery and delete rows by id under it, and returns one object that carries all three.
 * If a row is not found, it throws and names the first missing one. The constructor only stores
 * the references it is given, so views passed to it directly are not checked.
 */
package coin.identifier.features.account.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.account.ui.R;

/**
 * Binding for the layout dialog_fragment_account_photo_options: the views it holds, found by id in bind().
 */
public final class DialogFragmentAccountPhotoOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView optionCamera;

    @NonNull
    public final TextView optionGallery;

    @NonNull
    public final TextView optionDelete;

    public DialogFragmentAccountPhotoOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView optionCamera, @NonNull TextView optionGallery, @NonNull TextView optionDelete) {
        this.rootView = rootView;
        this.optionCamera = optionCamera;
        this.optionGallery = optionGallery;
        this.optionDelete = optionDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks the rows up in the order camera, gallery, delete. Any null breaks out of the labelled
     * block to the throw below, so the constructor call is reached only when all three were found.
     */
    @NonNull
    public static DialogFragmentAccountPhotoOptionsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.optionCamera;
            TextView optionCamera = ViewBindings.findChildViewById(rootView, id);
            if (optionCamera == null) {
                break missingId;
            }
            id = R.id.optionGallery;
            TextView optionGallery = ViewBindings.findChildViewById(rootView, id);
            if (optionGallery == null) {
                break missingId;
            }
            id = R.id.optionDelete;
            TextView optionDelete = ViewBindings.findChildViewById(rootView, id);
            if (optionDelete == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogFragmentAccountPhotoOptionsBinding((LinearLayout) rootView, optionCamera, optionGallery, optionDelete);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
