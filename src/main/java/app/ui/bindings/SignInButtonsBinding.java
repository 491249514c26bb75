package app.ui.bindings;

import android.view.View;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout sign_in_buttons (sign-in buttons of the account screen): the views it holds, found by id in bind().
 */
public final class SignInButtonsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space spaceLikeStatusBar;

    /** Stands in for SignInButton, a view class not in the tree. */
    @NonNull
    public final MaterialButton firstSignInButton;

    /** Stands in for SignInButton, a view class not in the tree. */
    @NonNull
    public final MaterialButton secondSignInButton;

    public SignInButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull Space spaceLikeStatusBar, @NonNull MaterialButton firstSignInButton, @NonNull MaterialButton secondSignInButton) {
        this.rootView = rootView;
        this.spaceLikeStatusBar = spaceLikeStatusBar;
        this.firstSignInButton = firstSignInButton;
        this.secondSignInButton = secondSignInButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignInButtonsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.spaceLikeStatusBar;
            Space spaceLikeStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceLikeStatusBar == null) {
                break missingId;
            }
            id = R.id.firstSignInButton;
            MaterialButton firstSignInButton = ViewBindings.findChildViewById(rootView, id);
            if (firstSignInButton == null) {
                break missingId;
            }
            id = R.id.secondSignInButton;
            MaterialButton secondSignInButton = ViewBindings.findChildViewById(rootView, id);
            if (secondSignInButton == null) {
                break missingId;
            }

            return new SignInButtonsBinding((ConstraintLayout) rootView, spaceLikeStatusBar, firstSignInButton, secondSignInButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
