/*
 * Gives a search result row's code typed access to one found coin's views. inflate() builds the
 * item layout and hands its root to bind(), which finds the card, picture, name, groups text and
 * average-price text below it and stores them. The root is a FrameLayout around the card, so the
 * row and the card are separate views: getRoot() for the row, cardView for the card. The first
 * child not found stops bind() with an exception naming its id.
 */
package app.search.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout item_search_coin: one found coin (its card, picture, name, groups and
 * average price), found by id in bind().
 */
public final class ItemSearchCoinBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView coinImage;

    @NonNull
    public final TextView coinName;

    @NonNull
    public final TextView coinGroups;

    @NonNull
    public final TextView coinAvgPrice;

    public ItemSearchCoinBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView cardView, @NonNull ImageView coinImage, @NonNull TextView coinName, @NonNull TextView coinGroups, @NonNull TextView coinAvgPrice) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.coinImage = coinImage;
        this.coinName = coinName;
        this.coinGroups = coinGroups;
        this.coinAvgPrice = coinAvgPrice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root layout params from parent without adding
        // it; adding happens below, only when asked.
        View root = inflater.inflate(R.layout.item_search_coin, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent, since parent is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchCoinBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A failed lookup breaks out of this labelled block to the throw below; only a full set of
        // views returns from inside it.
        missingId: {
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.coinImage;
            ImageView coinImage = ViewBindings.findChildViewById(rootView, id);
            if (coinImage == null) {
                break missingId;
            }
            id = R.id.coinName;
            TextView coinName = ViewBindings.findChildViewById(rootView, id);
            if (coinName == null) {
                break missingId;
            }
            id = R.id.coinGroups;
            TextView coinGroups = ViewBindings.findChildViewById(rootView, id);
            if (coinGroups == null) {
                break missingId;
            }
            id = R.id.coinAvgPrice;
            TextView coinAvgPrice = ViewBindings.findChildViewById(rootView, id);
            if (coinAvgPrice == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the FrameLayout cast comes last, so a
            // root of another type fails here with ClassCastException.
            return new ItemSearchCoinBinding((FrameLayout) rootView, cardView, coinImage, coinName, coinGroups, coinAvgPrice);
        }
        // getResourceName gives the id's full name, so a missing price text reads "Missing
        // required view with ID: <package>:id/coinAvgPrice".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
