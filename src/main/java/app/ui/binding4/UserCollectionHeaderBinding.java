/*
 * Binds a collection card whose root is a UserCollectionCardView showing four coin preview images
 * and a count text. The constructor assigns the images to coinImage1 through coinImage4 in
 * argument order and stores the count text under two fields.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.CoinImageCardView;
import coin.identifier.features.collections.ui.view.UserCollectionCardView;

public final class UserCollectionHeaderBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final UserCollectionCardView rootView;
    @NonNull
    public final TextView countText;

    /**
     * The final fields declared below the constructor are still assigned here, which Java allows.
     * Leaving any of them unassigned would fail to compile.
     */
    public UserCollectionHeaderBinding(@NonNull UserCollectionCardView rootView, @NonNull CoinImageCardView firstCoinImage, @NonNull CoinImageCardView secondCoinImage, @NonNull CoinImageCardView thirdCoinImage, @NonNull CoinImageCardView fourthCoinImage, @NonNull TextView countText) {
        this.rootView = rootView;
        this.countText = countText;
        this.coinImage1 = firstCoinImage;
        this.coinImage2 = secondCoinImage;
        this.coinImage3 = thirdCoinImage;
        this.coinImage4 = fourthCoinImage;
        this.coinsTotalAvgPrice = countText;
    }

    /** The four preview images and the total value text (the same view as countText). */
    @NonNull
    public final CoinImageCardView coinImage1;
    @NonNull
    public final CoinImageCardView coinImage2;
    @NonNull
    public final CoinImageCardView coinImage3;
    @NonNull
    public final CoinImageCardView coinImage4;
    @NonNull
    public final TextView coinsTotalAvgPrice;

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
