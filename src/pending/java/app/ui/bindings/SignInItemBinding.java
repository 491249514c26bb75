/*
 * Binds a sign-in item whose root view is itself a SignInButton. The binding holds that root, and
 * getRoot returns it for attaching to a parent, so callers reach any child view through it.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import coin.identifier.features.account.ui.view.SignInButton;

import androidx.viewbinding.ViewBinding;

public final class SignInItemBinding implements ViewBinding {
    @NonNull
    public final SignInButton rootView;

    public SignInItemBinding(@NonNull SignInButton rootView, @NonNull AppCompatImageView signInButtonIcon,
                             @NonNull TextView signInButtonText) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
