package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.ui.binding3.ActionBarLayoutBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Same shape as TabbedScreenBinding, but with two nested bindings, panelBinding and tabsBinding,
 * in place of one. TabLayout and ViewPager2 are only held, and nothing here links them.
 */
public final class TabbedDetailBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final MaterialCardView cardView;

    /**
     * Group visibility applies to the views it references in the layout, not to any children.
     */
    @NonNull
    public final Group group;

    /**
     * The overlay panel's views, including its own Group and buttons, are reached through this
     * binding. Its secondaryButton is a different view from the field here.
     */
    @NonNull
    public final OverlayPanelBinding panelBinding;

    @NonNull
    public final ActionBarLayoutBinding tabsBinding;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final ViewPager2 viewPager;

    public TabbedDetailBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton actionButton,
            @NonNull LinearLayout contentPanel,
            @NonNull MaterialCardView cardView,
            @NonNull Group group,
            @NonNull OverlayPanelBinding panelBinding,
            @NonNull ActionBarLayoutBinding tabsBinding,
            @NonNull MaterialButton secondaryButton,
            @NonNull TabLayout tabLayout,
            @NonNull TitleBarView titleBar,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.contentPanel = contentPanel;
        this.cardView = cardView;
        this.group = group;
        this.panelBinding = panelBinding;
        this.tabsBinding = tabsBinding;
        this.secondaryButton = secondaryButton;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
