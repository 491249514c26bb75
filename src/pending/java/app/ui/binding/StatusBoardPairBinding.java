package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;

import M1.a_2;

/**
 * The root and leftCard are both CoinsStatusBoardCardView.
 */
public final class StatusBoardPairBinding implements a_2 {

    @NonNull
    public final CoinsStatusBoardCardView leftCard;

    @NonNull
    public final CoinsStatusBoardCardView rootView;

    public StatusBoardPairBinding(@NonNull CoinsStatusBoardCardView rootView, @NonNull CoinsStatusBoardCardView leftCard) {
        this.rootView = rootView;
        this.leftCard = leftCard;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the outer card, never leftCard.
        return this.rootView;
    }
}
