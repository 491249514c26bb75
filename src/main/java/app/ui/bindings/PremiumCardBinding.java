/*
 * Binds the account card layout into typed fields. bind looks up each child by id under the given
 * root, in a fixed order, and then either builds the binding from all six views plus the root or
 * throws an exception naming the first id it could not find. The constructor only stores
 * references, so code that already holds the views can skip bind. getRoot hands back the
 * ConstraintLayout root for display.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout premium_card (signed-in user card of the account screen): the views it holds, found by id in bind().
 */
public final class PremiumCardBinding implements ViewBinding {
    /**
     * Private, unlike the view fields, so the root is reached only through getRoot. getRoot
     * returns it typed as ConstraintLayout rather than plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space spaceLikeStatusBar;

    @NonNull
    public final AppCompatImageView userAvatar;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView signedViaLabel;

    @NonNull
    public final TextView premiumLabel;

    @NonNull
    public final MaterialButton actionButton;

    public PremiumCardBinding(@NonNull ConstraintLayout rootView, @NonNull Space spaceLikeStatusBar, @NonNull AppCompatImageView userAvatar, @NonNull TextView userName, @NonNull TextView signedViaLabel, @NonNull TextView premiumLabel, @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.spaceLikeStatusBar = spaceLikeStatusBar;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.signedViaLabel = signedViaLabel;
        this.premiumLabel = premiumLabel;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the layout's ConstraintLayout root. Otherwise the cast on return throws
     * ClassCastException, and only after all six lookups have succeeded.
     */
    @NonNull
    public static PremiumCardBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Labelled block: each failed lookup breaks out to the throw below, and success returns
        // from inside the block. So the code after the block runs only when a view is missing.
        missingId: {
            id = R.id.spaceLikeStatusBar;
            // findChildViewById searches the root's descendants and returns null when no view has
            // this id. A view with the id but of another type fails the cast at this assignment
            // instead.
            Space spaceLikeStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceLikeStatusBar == null) {
                break missingId;
            }
            id = R.id.userAvatar;
            AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }
            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }
            id = R.id.signedViaLabel;
            TextView signedViaLabel = ViewBindings.findChildViewById(rootView, id);
            if (signedViaLabel == null) {
                break missingId;
            }
            id = R.id.premiumLabel;
            TextView premiumLabel = ViewBindings.findChildViewById(rootView, id);
            if (premiumLabel == null) {
                break missingId;
            }
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            return new PremiumCardBinding((ConstraintLayout) rootView, spaceLikeStatusBar, userAvatar, userName, signedViaLabel, premiumLabel, actionButton);
        }
        // getResourceName turns the int id into its full name in package:id/entry form, such as
        // one ending in id/userName, so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
