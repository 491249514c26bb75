/*
 * Holds the views of the edit profile screen: title bar, scroll container, avatar image, name and
 * email fields each with its TextInputLayout, the submit, cancel and delete-account buttons, and
 * the included loading layout. bind() resolves them by id below an inflated root, in that order.
 * It either returns them all in one object or throws NullPointerException naming the first id it
 * could not find. Nothing here holds state beyond the final references set by the constructor.
 */
package coin.identifier.features.account.ui.databinding;

import android.view.View;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.account.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout fragment_edit_profile: the views it holds, found by id in bind().
 */
public final class FragmentEditProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final ScrollView scrollContainer;

    @NonNull
    public final AppCompatImageView userAvatar;

    /**
     * The Material TextInputLayout around editNameInput. The two are looked up separately, so both
     * ids must exist in the layout.
     */
    @NonNull
    public final TextInputLayout editNameInputLayout;

    @NonNull
    public final TextInputEditText editNameInput;

    @NonNull
    public final TextInputLayout editEmailInputLayout;

    @NonNull
    public final TextInputEditText editEmailInput;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton deleteAccountBtn;

    /**
     * A binding of the included loading layout, found by the id progressContainer; the included
     * layout's own views are reached through it.
     */
    @NonNull
    public final LoadingLayoutBinding progressContainer;

    /**
     * Takes the views in the same order as the fields and stores them without any check, so every
     * non-null guarantee comes from bind().
     */
    public FragmentEditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBar, @NonNull ScrollView scrollContainer, @NonNull AppCompatImageView userAvatar, @NonNull TextInputLayout editNameInputLayout, @NonNull TextInputEditText editNameInput, @NonNull TextInputLayout editEmailInputLayout, @NonNull TextInputEditText editEmailInput, @NonNull MaterialButton submitButton, @NonNull MaterialButton cancelButton, @NonNull MaterialButton deleteAccountBtn, @NonNull LoadingLayoutBinding progressContainer) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.scrollContainer = scrollContainer;
        this.userAvatar = userAvatar;
        this.editNameInputLayout = editNameInputLayout;
        this.editNameInput = editNameInput;
        this.editEmailInputLayout = editEmailInputLayout;
        this.editEmailInput = editEmailInput;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.deleteAccountBtn = deleteAccountBtn;
        this.progressContainer = progressContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Eleven lookups run in declaration order, from titleBar to progressContainer. Each null
     * result breaks out of the labelled block, skipping the constructor and leaving id at the one
     * that failed. A view found with the right id but of another class throws ClassCastException
     * at its assignment instead of the NullPointerException below.
     */
    @NonNull
    public static FragmentEditProfileBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.scrollContainer;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }
            id = R.id.userAvatar;
            AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }
            id = R.id.editNameInputLayout;
            TextInputLayout editNameInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (editNameInputLayout == null) {
                break missingId;
            }
            // editNameInput is looked up from rootView, not from editNameInputLayout, so it only
            // needs to lie somewhere under the root.
            id = R.id.editNameInput;
            TextInputEditText editNameInput = ViewBindings.findChildViewById(rootView, id);
            if (editNameInput == null) {
                break missingId;
            }
            id = R.id.editEmailInputLayout;
            TextInputLayout editEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (editEmailInputLayout == null) {
                break missingId;
            }
            id = R.id.editEmailInput;
            TextInputEditText editEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (editEmailInput == null) {
                break missingId;
            }
            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.deleteAccountBtn;
            MaterialButton deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountBtn == null) {
                break missingId;
            }
            id = R.id.progressContainer;
            View progressContainerView = ViewBindings.findChildViewById(rootView, id);
            if (progressContainerView == null) {
                break missingId;
            }
            // Only the included layout's root is checked here; LoadingLayoutBinding.bind wraps it
            // before the constructor call.
            LoadingLayoutBinding progressContainer = LoadingLayoutBinding.bind(progressContainerView);

            // The layout's root must be a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new FragmentEditProfileBinding((ConstraintLayout) rootView, titleBar, scrollContainer, userAvatar, editNameInputLayout, editNameInput, editEmailInputLayout, editEmailInput, submitButton, cancelButton, deleteAccountBtn, progressContainer);
        }
        // getResourceName turns the failing id into its resource name for the message. For
        // example, the name ends in id/cancelButton when that button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
