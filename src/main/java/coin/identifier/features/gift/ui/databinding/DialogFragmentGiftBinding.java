/*
 * Gives typed access to the gift dialog's LinearLayout root and its five child views, so callers
 * read fields instead of searching by id. bind() looks the children up under a given root in a
 * fixed order. It then either builds the binding or throws an exception naming the first child it
 * could not find. The constructor only stores what it is handed, and every field is final, so a
 * binding stays tied to one view tree.
 */
package coin.identifier.features.gift.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.gift.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the layout dialog_fragment_gift: the views it holds, found by id in bind().
 */
public final class DialogFragmentGiftBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot(), typed as the layout's LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final MaterialButton downloadButton;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final AppCompatImageView checkIcon;

    @NonNull
    public final MaterialButton skipButton;

    public DialogFragmentGiftBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton, @NonNull MaterialButton downloadButton, @NonNull CircularProgressIndicator progress, @NonNull AppCompatImageView checkIcon, @NonNull MaterialButton skipButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.downloadButton = downloadButton;
        this.progress = progress;
        this.checkIcon = checkIcon;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentGiftBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, so only the path
        // where all five children are found reaches the return.
        missingId: {
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.downloadButton;
            MaterialButton downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }
            id = R.id.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.checkIcon;
            AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }
            id = R.id.skipButton;
            MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            // The cast runs only after every child was found, and a root that is not a
            // LinearLayout fails here with a ClassCastException instead of the missing-view error.
            return new DialogFragmentGiftBinding((LinearLayout) rootView, actionButton, downloadButton, progress, checkIcon, skipButton);
        }
        // getResourceName turns the int id into its full package:type/entry name, so the message
        // reads like the id written in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
