package app.ui.binding3;

import Gf.N0_2;

import M1.a_2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class LoadingFrameBinding implements a_2 {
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
        if (N0_2.l(rootView, 2131297041) == null) {
            String missingId = rootView.getResources().getResourceName(2131297041);

            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new LoadingFrameBinding(root);
    }

    public @NonNull @Override View getRoot() {
        return this.rootView;
    }
}
