package app.ui.binding3;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class LoadingFrameBinding implements ViewBinding {
    @NonNull public final FrameLayout rootView;

    public LoadingFrameBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LoadingFrameBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root isn't a FrameLayout.
        FrameLayout root = (FrameLayout) rootView;
        // The found child isn't kept; only a null result matters, and it fails with the ID's
        // resource name.
        if (ViewBindings.findChildViewById(rootView, 2131297041) == null) {
            String missingId = rootView.getResources().getResourceName(2131297041);

            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LoadingFrameBinding(root);
    }

    public @NonNull @Override View getRoot() {
        return this.rootView;
    }
}
