package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binds a tabbed ViewPager2 screen with a button and a floating action button on a
 * ConstraintLayout root.
 */
public final class ViewPagerBinding implements ViewBinding {

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ExtendedFloatingActionButton fab;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabs;

    /**
     * An ExtendedFloatingActionButton is also a MaterialButton, so swapping button and fab here
     * still compiles.
     */
    public ViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button, @NonNull ExtendedFloatingActionButton fab, @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.button = button;
        this.fab = fab;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
