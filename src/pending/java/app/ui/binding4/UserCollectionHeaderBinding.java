package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.CoinImageCardView;
import coin.identifier.features.collections.ui.view.UserCollectionCardView;

/**
 * The UserCollectionCardView is itself the root, so getRoot returns the card.
 */
public final class UserCollectionHeaderBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final UserCollectionCardView rootView;
    @NonNull
    public final TextView countText;

    public UserCollectionHeaderBinding(@NonNull UserCollectionCardView rootView, @NonNull CoinImageCardView firstCoinImage, @NonNull CoinImageCardView secondCoinImage, @NonNull CoinImageCardView thirdCoinImage, @NonNull CoinImageCardView fourthCoinImage, @NonNull TextView countText) {
        this.rootView = rootView;
        this.countText = countText;
    }

    /**
     * Returns the card given at construction, typed as View.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
