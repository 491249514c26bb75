package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

/**
 * Every view reference is final and set once in the constructor. getRoot returns rootLayout.
 */
public final class ViewPagerBinding implements ViewBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final ViewPager2 secondPager;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * pager and secondPager are both ViewPager2, so swapping them compiles but binds each field to
     * the other view.
     */
    public ViewPagerBinding(@NonNull ConstraintLayout rootLayout, @NonNull MaterialButton actionButton, @NonNull AppCompatImageView imageView, @NonNull ViewPager2 pager, @NonNull ViewPager2 secondPager) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.pager = pager;
        this.secondPager = secondPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
