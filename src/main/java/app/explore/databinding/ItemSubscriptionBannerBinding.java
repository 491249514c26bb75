package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a single MaterialCardView root and binds no child views.
 */
public final class CardContainerBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootView;

    public CardContainerBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
