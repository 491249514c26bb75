/*
 * Holds typed references to the coin details screen's views under a CoordinatorLayout root. bind()
 * looks up seven views by id, then finds the included loading layout's view and wraps it in its
 * own LoadingLayoutBinding. Lookups stop at the first null, and the id last assigned becomes a
 * NullPointerException message; otherwise all eight go to the constructor with the root. Callers
 * reach the loading layout's views through contentBinding, not through fields here.
 */
package coin.identifier.features.coin_info.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout fragment_coin_info: the views it holds, found by id in bind().
 */
public final class FragmentCoinInfoBinding implements ViewBinding {
    /**
     * Private; getRoot() exposes it typed as CoordinatorLayout, the type bind() casts the root to.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialCardView chatBotCard;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final MaterialButton addToCollectionBtn;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final FloatingSubscriptionBanner floatingSubscriptionBanner;

    /**
     * A nested binding rather than a view: it wraps the view found under the id contentBinding, so
     * its own views are reached through it.
     */
    @NonNull
    public final LoadingLayoutBinding contentBinding;

    /**
     * Only assigns fields; it neither looks up nor checks views, so callers outside bind() must
     * pass views from one inflated layout.
     */
    public FragmentCoinInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull MaterialCardView chatBotCard, @NonNull FrameLayout bottomPanel, @NonNull MaterialButton addToCollectionBtn, @NonNull TitleBarView titleBar, @NonNull FloatingSubscriptionBanner floatingSubscriptionBanner, @NonNull LoadingLayoutBinding contentBinding) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.chatBotCard = chatBotCard;
        this.bottomPanel = bottomPanel;
        this.addToCollectionBtn = addToCollectionBtn;
        this.titleBar = titleBar;
        this.floatingSubscriptionBanner = floatingSubscriptionBanner;
        this.contentBinding = contentBinding;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCoinInfoBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // The order of the checks fixes which view is reported: if recyclerView and titleBar are
        // both absent, recyclerView is named because the block is left at its check.
        missingId: {
            id = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.chatBotCard;
            MaterialCardView chatBotCard = ViewBindings.findChildViewById(rootView, id);
            if (chatBotCard == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.addToCollectionBtn;
            MaterialButton addToCollectionBtn = ViewBindings.findChildViewById(rootView, id);
            if (addToCollectionBtn == null) {
                break missingId;
            }
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.floatingSubscriptionBanner;
            FloatingSubscriptionBanner floatingSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
            if (floatingSubscriptionBanner == null) {
                break missingId;
            }
            id = R.id.contentBinding;
            // Typed as View because only the included layout's root is needed here;
            // LoadingLayoutBinding.bind then builds the nested binding from it.
            View contentBindingView = ViewBindings.findChildViewById(rootView, id);
            if (contentBindingView == null) {
                break missingId;
            }
            // Runs only after the included root was found, so this method never passes it null.
            LoadingLayoutBinding contentBinding = LoadingLayoutBinding.bind(contentBindingView);

            // The root is cast to CoordinatorLayout; a layout with another root type throws
            // ClassCastException, after every lookup has succeeded.
            return new FragmentCoinInfoBinding((CoordinatorLayout) rootView, contentLayout, recyclerView, chatBotCard, bottomPanel, addToCollectionBtn, titleBar, floatingSubscriptionBanner, contentBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
