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

import app.ui.binding3.LoadingFrameBinding;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a tabbed screen rooted at a CoordinatorLayout. TabLayout and ViewPager2 are only
 * held here, and nothing in this class links the two.
 */
public final class TabbedScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout contentPanel;

    @NonNull
    public final MaterialCardView cardView;

    /**
     * A ConstraintLayout Group has no children of its own. Changing its visibility changes the
     * views it references in the layout.
     */
    @NonNull
    public final Group group;

    /**
     * Nested binding of an included layout. Its views are reached through this field, not as
     * direct fields of this class.
     */
    @NonNull
    public final LoadingFrameBinding toolbarBinding;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final ViewPager2 viewPager;

    public TabbedScreenBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton actionButton,
            @NonNull LinearLayout contentPanel,
            @NonNull MaterialCardView cardView,
            @NonNull Group group,
            @NonNull LoadingFrameBinding toolbarBinding,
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
        this.toolbarBinding = toolbarBinding;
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
