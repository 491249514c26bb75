package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * The root is a ConstraintLayout around the card. Use cardView, not getRoot, for MaterialCardView
 * calls.
 */
public final class CardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    public CardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardView
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
