package coin.identifier.features.subscription.ui.databinding;

import android.view.View;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.features.subscription.ui.R;

/**
 * Binding for the layout fragment_dynamic_subscription: the views it holds, found by id in bind().
 */
public final class FragmentDynamicSubscriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageBg;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final Space navigationBarSpace;

    public FragmentDynamicSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageBg, @NonNull Space statusBarSpace, @NonNull ViewPager2 viewPager, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.imageBg = imageBg;
        this.statusBarSpace = statusBarSpace;
        this.viewPager = viewPager;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDynamicSubscriptionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.imageBg;
            AppCompatImageView imageBg = ViewBindings.findChildViewById(rootView, id);
            if (imageBg == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            return new FragmentDynamicSubscriptionBinding((ConstraintLayout) rootView, imageBg, statusBarSpace, viewPager, navigationBarSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
