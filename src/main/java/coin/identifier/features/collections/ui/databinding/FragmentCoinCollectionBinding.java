/*
 * Holds the fourteen views of the collection screen: the app bar and collapsing toolbar, the card
 * container and the three cards, the title and coin count, the toolbar, the coin list, the
 * selection title bar, the floating banner, the floating button and the space below it. bind looks
 * up each id under the ConstraintLayout root in declaration order. Only when all fourteen are
 * found does it cast the root and call the constructor. The first absent id is named in a
 * NullPointerException. After that the binding holds fixed references, and getRoot returns the
 * same root on every call.
 */
package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import coin.identifier.features.collections.ui.R;
import coin.identifier.features.collections.ui.view.CoinsStatusBoardCardView;
import coin.identifier.features.collections.ui.view.SavedCollectionCardView;
import coin.identifier.features.collections.ui.view.UserCollectionCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binding for the layout fragment_coin_collection: the views it holds, found by id in bind().
 */
public final class FragmentCoinCollectionBinding implements ViewBinding {
    /**
     * The root is private and reached only through getRoot, which gives it as a ConstraintLayout
     * rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * This is a ConstraintLayout of its own inside the root. bind still reaches any views below
     * it, since findViewById searches whole subtrees.
     */
    @NonNull
    public final ConstraintLayout collectionCardContainer;

    /**
     * The three card fields are custom view classes, and bind casts each lookup result to its
     * class. A different view class under one of these ids fails with ClassCastException on the
     * matching assignment.
     */
    @NonNull
    public final SavedCollectionCardView savedCollectionCard;

    @NonNull
    public final UserCollectionCardView userCollectionCard;

    @NonNull
    public final CoinsStatusBoardCardView statusBoardCard;

    @NonNull
    public final TextView collectionTitle;

    @NonNull
    public final TextView collectionCoinsCount;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView coinsList;

    @NonNull
    public final TitleBarView selectionTitleBarView;

    @NonNull
    public final FloatingSubscriptionBanner floatingSubscriptionBanner;

    @NonNull
    public final ExtendedFloatingActionButton fab;

    @NonNull
    public final Space spaceFabBottom;

    /**
     * Stores the fifteen arguments in parameter order with no checks. bind passes them in the same
     * order, so adding a view means changing the field, this signature and that call together.
     */
    public FragmentCoinCollectionBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ConstraintLayout collectionCardContainer, @NonNull SavedCollectionCardView savedCollectionCard, @NonNull UserCollectionCardView userCollectionCard, @NonNull CoinsStatusBoardCardView statusBoardCard, @NonNull TextView collectionTitle, @NonNull TextView collectionCoinsCount, @NonNull Toolbar toolbar, @NonNull RecyclerView coinsList, @NonNull TitleBarView selectionTitleBarView, @NonNull FloatingSubscriptionBanner floatingSubscriptionBanner, @NonNull ExtendedFloatingActionButton fab, @NonNull Space spaceFabBottom) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.collectionCardContainer = collectionCardContainer;
        this.savedCollectionCard = savedCollectionCard;
        this.userCollectionCard = userCollectionCard;
        this.statusBoardCard = statusBoardCard;
        this.collectionTitle = collectionTitle;
        this.collectionCoinsCount = collectionCoinsCount;
        this.toolbar = toolbar;
        this.coinsList = coinsList;
        this.selectionTitleBarView = selectionTitleBarView;
        this.floatingSubscriptionBanner = floatingSubscriptionBanner;
        this.fab = fab;
        this.spaceFabBottom = spaceFabBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCoinCollectionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Each step records the id first and then looks it up. Leaving the block through break
        // skips the constructor and leads to the throw below.
        missingId: {
            id = R.id.appBarLayout;
            // findChildViewById walks rootView's direct children and calls findViewById on each.
            // The root itself never counts as a match, and a root that is not a ViewGroup fails
            // right here.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingToolbarLayout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }
            id = R.id.collectionCardContainer;
            ConstraintLayout collectionCardContainer = ViewBindings.findChildViewById(rootView, id);
            if (collectionCardContainer == null) {
                break missingId;
            }
            id = R.id.savedCollectionCard;
            SavedCollectionCardView savedCollectionCard = ViewBindings.findChildViewById(rootView, id);
            if (savedCollectionCard == null) {
                break missingId;
            }
            id = R.id.userCollectionCard;
            UserCollectionCardView userCollectionCard = ViewBindings.findChildViewById(rootView, id);
            if (userCollectionCard == null) {
                break missingId;
            }
            id = R.id.statusBoardCard;
            CoinsStatusBoardCardView statusBoardCard = ViewBindings.findChildViewById(rootView, id);
            if (statusBoardCard == null) {
                break missingId;
            }
            id = R.id.collectionTitle;
            TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (collectionTitle == null) {
                break missingId;
            }
            id = R.id.collectionCoinsCount;
            TextView collectionCoinsCount = ViewBindings.findChildViewById(rootView, id);
            if (collectionCoinsCount == null) {
                break missingId;
            }
            // When several views are absent, say toolbar and fab, the message names toolbar alone,
            // because the block ends at the first null.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.coinsList;
            RecyclerView coinsList = ViewBindings.findChildViewById(rootView, id);
            if (coinsList == null) {
                break missingId;
            }
            id = R.id.selectionTitleBarView;
            TitleBarView selectionTitleBarView = ViewBindings.findChildViewById(rootView, id);
            if (selectionTitleBarView == null) {
                break missingId;
            }
            id = R.id.floatingSubscriptionBanner;
            FloatingSubscriptionBanner floatingSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
            if (floatingSubscriptionBanner == null) {
                break missingId;
            }
            id = R.id.fab;
            ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }
            id = R.id.spaceFabBottom;
            Space spaceFabBottom = ViewBindings.findChildViewById(rootView, id);
            if (spaceFabBottom == null) {
                break missingId;
            }

            // The cast comes after all the lookups, so a root of the wrong class passes the
            // fourteen checks and then fails with ClassCastException.
            return new FragmentCoinCollectionBinding((ConstraintLayout) rootView, appBarLayout, collapsingToolbarLayout, collectionCardContainer, savedCollectionCard, userCollectionCard, statusBoardCard, collectionTitle, collectionCoinsCount, toolbar, coinsList, selectionTitleBarView, floatingSubscriptionBanner, fab, spaceFabBottom);
        }
        // This is reached only through break. getResourceName returns the recorded id in
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
