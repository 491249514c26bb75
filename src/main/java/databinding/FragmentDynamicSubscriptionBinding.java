package app.ui.binding2;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View holder for the onboarding pager layout. Every field is non-null and is set only in the
 * constructor.
 */
public final class OnboardingPagerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final Space firstSpacer;
    @NonNull
    public final Space secondSpacer;
    @NonNull
    public final ViewPager2 pager;

    public OnboardingPagerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView, @NonNull Space firstSpacer, @NonNull Space secondSpacer, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstSpacer = firstSpacer;
        this.secondSpacer = secondSpacer;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
