/*
 * Exposes two status board cards: the root card and a second card named leftCard.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;

import androidx.viewbinding.ViewBinding;

public final class StatusBoardPairBinding implements ViewBinding {

    @NonNull
    public final CoinsStatusBoardCardView leftCard;

    @NonNull
    public final CoinsStatusBoardCardView rootView;

    /**
     * Both arguments have the same type, so swapping them still compiles; the root comes first and
     * leftCard second.
     */
    public StatusBoardPairBinding(@NonNull CoinsStatusBoardCardView rootView, @NonNull CoinsStatusBoardCardView leftCard) {
        this.rootView = rootView;
        this.leftCard = leftCard;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
