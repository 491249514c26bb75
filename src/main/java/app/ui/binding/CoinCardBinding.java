/*
 * Holds the views of a coin item: a constraint layout root containing a name, a symbol, a coin
 * image, a price and an inner material card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.core.ui.view.CoinImageCardView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class CoinCardBinding implements ViewBinding {

    /**
     * The card is a view separate from rootView, so styling it does not touch the outer constraint
     * layout.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final CoinImageCardView image;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView price;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView symbol;

    /**
     * The argument order is root, name, symbol, image, price, card.
     */
    public CoinCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name, @NonNull TextView symbol, @NonNull CoinImageCardView image, @NonNull TextView price, @NonNull MaterialCardView card) {
        this.rootView = rootView;
        this.name = name;
        this.symbol = symbol;
        this.image = image;
        this.price = price;
        this.card = card;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
