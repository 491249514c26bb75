package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui.binding3.LoadingFrameBinding;

/**
 * All fields are final and set once. getRoot returns the CoordinatorLayout, never contentLayout.
 */
public final class MainScreenBinding implements ViewBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FloatingSubscriptionBanner subscriptionBanner;
    /**
     * This is a nested binding, not a View. Reach its views through that binding's own fields.
     */
    @NonNull
    public final LoadingFrameBinding contentBinding;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBarView titleBar;
    @NonNull
    public final CoordinatorLayout rootLayout;

    /**
     * Nine arguments with the root first. rootLayout is a CoordinatorLayout and contentLayout a
     * ConstraintLayout, so the compiler rejects swapping those two.
     */
    public MainScreenBinding(@NonNull CoordinatorLayout rootLayout, @NonNull MaterialButton actionButton, @NonNull FrameLayout contentFrame, @NonNull MaterialCardView cardView, @NonNull ConstraintLayout contentLayout, @NonNull FloatingSubscriptionBanner subscriptionBanner, @NonNull LoadingFrameBinding contentBinding, @NonNull RecyclerView recyclerView, @NonNull TitleBarView titleBar) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.subscriptionBanner = subscriptionBanner;
        this.contentBinding = contentBinding;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
