package app.ui.bindings;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.account.ui.view.SignInButton;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two views of the same SignInButton type. The constructor takes firstButton before
 * secondButton, and swapping them would compile without error.
 */
public final class SignInButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SignInButton firstButton;

    @NonNull
    public final SignInButton secondButton;

    @NonNull
    public final Space spacer;

    public SignInButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull SignInButton firstButton,
                                @NonNull SignInButton secondButton, @NonNull Space spacer) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
