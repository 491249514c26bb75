package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import M1.a_2;

/**
 * Wraps a single MaterialCardView root and binds no child views.
 */
public final class CardContainerBinding implements a_2 {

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
