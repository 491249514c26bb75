package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;
import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Both rootView and scrollContent are NestedScrollView, so their type alone does not tell them
 * apart.
 */
public final class CoinsDetailBinding implements ViewBinding {

    @NonNull
    public final MaterialButton buttonA;

    @NonNull
    public final MaterialButton buttonB;

    @NonNull
    public final MaterialButton buttonC;

    @NonNull
    public final MaterialCardView cardA;

    @NonNull
    public final MaterialCardView cardB;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final RecyclerView recyclerA;

    @NonNull
    public final RecyclerView recyclerB;

    @NonNull
    public final RecyclerView recyclerC;

    @NonNull
    public final RecyclerView recyclerD;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final CoinsStatusBoardCardView statusBoard;

    @NonNull
    public final SubscriptionBannerCard subscriptionBanner;

    /**
     * Views are passed by position in an order unlike the field order. For example, cardA is the
     * second argument and cardB the eleventh, and both have the same type.
     */
    public CoinsDetailBinding(@NonNull NestedScrollView rootView, @NonNull MaterialCardView cardA, @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerA, @NonNull MaterialButton buttonA, @NonNull MaterialButton buttonB, @NonNull RecyclerView recyclerB, @NonNull NestedScrollView scrollContent, @NonNull RecyclerView recyclerC, @NonNull RecyclerView recyclerD, @NonNull MaterialCardView cardB, @NonNull MaterialButton buttonC, @NonNull CoinsStatusBoardCardView statusBoard, @NonNull SubscriptionBannerCard subscriptionBanner) {
        this.rootView = rootView;
        this.cardA = cardA;
        this.container = container;
        this.recyclerA = recyclerA;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.recyclerB = recyclerB;
        this.scrollContent = scrollContent;
        this.recyclerC = recyclerC;
        this.recyclerD = recyclerD;
        this.cardB = cardB;
        this.buttonC = buttonC;
        this.statusBoard = statusBoard;
        this.subscriptionBanner = subscriptionBanner;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the outer scroll view, never scrollContent.
        return this.rootView;
    }
}
