package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View holder for the splash layout. All four views are non-null and set once in the constructor.
 */
public final class SplashBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final LottieAnimationView animationView;

    public SplashBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView, @NonNull FragmentContainerView fragmentContainer, @NonNull LottieAnimationView animationView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.fragmentContainer = fragmentContainer;
        this.animationView = animationView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // The FrameLayout that contains the title, fragment container and animation.
        return rootView;
    }
}
