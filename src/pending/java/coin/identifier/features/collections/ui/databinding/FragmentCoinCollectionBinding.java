package app.ui.binding4;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;
import coin.identifier.features.collections.ui.view.SavedCollectionCardView;
import coin.identifier.features.collections.ui.view.UserCollectionCardView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Holds fifteen final references for the collections home screen; two are ConstraintLayouts, the
 * root and the header.
 */
public final class CollectionsHomeBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RecyclerView collectionList;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ExtendedFloatingActionButton addButton;
    @NonNull
    public final FloatingSubscriptionBanner subscriptionBanner;
    @NonNull
    public final SavedCollectionCardView savedCollectionCard;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final Space bottomSpacer;
    @NonNull
    public final CoinsStatusBoardCardView statusBoard;
    /**
     * toolbar is the AppCompat Toolbar, a separate view from titleBar, which is a TitleBarView.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final UserCollectionCardView userCollectionCard;

    /**
     * Arguments bind by position; rootView and headerContainer, and titleText and subtitleText,
     * share types, so swapping either pair still compiles.
     */
    public CollectionsHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull RecyclerView collectionList, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ConstraintLayout headerContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ExtendedFloatingActionButton addButton, @NonNull FloatingSubscriptionBanner subscriptionBanner, @NonNull SavedCollectionCardView savedCollectionCard, @NonNull TitleBarView titleBar, @NonNull Space bottomSpacer, @NonNull CoinsStatusBoardCardView statusBoard, @NonNull Toolbar toolbar, @NonNull UserCollectionCardView userCollectionCard) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collectionList = collectionList;
        this.collapsingToolbar = collapsingToolbar;
        // headerContainer is a second ConstraintLayout; it is not the root that getRoot returns.
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.addButton = addButton;
        this.subscriptionBanner = subscriptionBanner;
        this.savedCollectionCard = savedCollectionCard;
        this.titleBar = titleBar;
        this.bottomSpacer = bottomSpacer;
        this.statusBoard = statusBoard;
        this.toolbar = toolbar;
        this.userCollectionCard = userCollectionCard;
    }

    /**
     * Returns rootView, the outer ConstraintLayout, never headerContainer.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
