/*
 * Binds one coin row of a collection list: a ConstraintLayout root holding a card with the coin
 * image, name, group and price texts, an icon and a selection checkbox. inflate builds the row and
 * hands it to bind, which looks up each child by id and passes them all to the constructor. The
 * getters only return those same views under other names.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import coin.identifier.core.ui.view.CoinImageCardView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class CoinItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final CoinImageCardView coinImageCard;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final MaterialCheckBox selectCheckBox;

    public CoinItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull CoinImageCardView coinImageCard, @NonNull TextView priceText, @NonNull AppCompatImageView iconImage, @NonNull MaterialCardView card, @NonNull MaterialCheckBox selectCheckBox) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.coinImageCard = coinImageCard;
        this.priceText = priceText;
        this.iconImage = iconImage;
        this.card = card;
        this.selectCheckBox = selectCheckBox;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    // The views under the names the collection's coin list (CoinCollectionAdapter) gives them.
    @NonNull
    public TextView getCoinName() {
        return titleText;
    }

    @NonNull
    public TextView getCoinGroups() {
        return subtitleText;
    }

    @NonNull
    public TextView getCoinAvgPrice() {
        return priceText;
    }

    @NonNull
    public AppCompatImageView getEndArrowIcon() {
        return iconImage;
    }

    @NonNull
    public MaterialCheckBox getSelectionCheckbox() {
        return selectCheckBox;
    }

    /** The card that slides away on a swipe, over the row's root. */
    @NonNull
    public MaterialCardView getForeground() {
        return card;
    }

    /**
     * Passes parent so the root gets layout params that fit that parent, but always inflates with
     * attach set to false. The row is added by hand only when attachToParent is true, which then
     * needs a non-null parent.
     */
    @NonNull
    public static CoinItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(coin.identifier.R.layout.item_coin_in_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findChildViewById call looks among the root's children for the id and returns null if
     * none matches. Its generic result is cast to the matching constructor parameter type, so the
     * layout must contain all seven ids with those view types. Otherwise the binding ends up with
     * a null field or throws ClassCastException.
     */
    @NonNull
    public static CoinItemBinding bind(@NonNull View root) {
        return new CoinItemBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, coin.identifier.R.id.titleText),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.subtitleText),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.coinImageCard),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.priceText),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.iconImage),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.card),
                ViewBindings.findChildViewById(root, coin.identifier.R.id.selectCheckBox));
    }


}
