/*
 * Holds one status board card's views for the screen that shows it: the card itself and six text
 * views. All are final and non-null, set once by the constructor and read directly as public
 * fields.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;

/**
 * The texts of the collections' status board card: coins, countries, total value and currency.
 */
public final class CoinsStatusBoardCardBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final CoinsStatusBoardCardView rootView;
    @NonNull
    public final TextView totalCoinsCount;
    @NonNull
    public final TextView coinsCountSubtitle;
    @NonNull
    public final TextView totalCountriesCount;
    @NonNull
    public final TextView coinsCountriesCountSubtitle;
    @NonNull
    public final TextView coinsTotalPrice;
    @NonNull
    public final TextView currencyCode;

    /**
     * Stores each view as given without inflating or finding anything, so the caller supplies
     * views already found in the card.
     */
    public CoinsStatusBoardCardBinding(@NonNull CoinsStatusBoardCardView rootView, @NonNull TextView totalCoinsCount, @NonNull TextView coinsCountSubtitle, @NonNull TextView totalCountriesCount, @NonNull TextView coinsCountriesCountSubtitle, @NonNull TextView coinsTotalPrice, @NonNull TextView currencyCode) {
        this.rootView = rootView;
        this.totalCoinsCount = totalCoinsCount;
        this.coinsCountSubtitle = coinsCountSubtitle;
        this.totalCountriesCount = totalCountriesCount;
        this.coinsCountriesCountSubtitle = coinsCountriesCountSubtitle;
        this.coinsTotalPrice = coinsTotalPrice;
        this.currencyCode = currencyCode;
    }

    /**
     * Answers rootView typed as a plain View for the ViewBinding contract; callers needing the
     * card's own type read rootView directly.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
