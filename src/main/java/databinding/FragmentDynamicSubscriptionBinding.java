/*
 * Binds the dynamic subscription screen's layout: an image, a pager and two Space views named for
 * the status and navigation bars. The caller inflates the layout and passes its root to bind().
 * bind() finds the four views in declaration order and throws naming the first missing id. The
 * fields are final, so a built binding keeps the same views.
 */
package databinding;

import android.view.View;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.app.R;

/**
 * Binding for the layout fragment_dynamic_subscription: the views it holds, found by id in bind().
 */
public final class FragmentDynamicSubscriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final Space navigationBarSpace;

    public FragmentDynamicSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView, @NonNull Space statusBarSpace, @NonNull ViewPager2 viewPager, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.imageView = imageView;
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
            id = R.id.imageView;
            // Lookups begin at the root's children. A view of another class under this id throws
            // ClassCastException on this assignment rather than the missing-view error.
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            // android.widget.Space draws nothing and only takes up its layout size. A view of
            // another class under this id fails the cast.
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

            // The root cast runs last, after all four children are found. A root other than a
            // ConstraintLayout throws ClassCastException.
            return new FragmentDynamicSubscriptionBinding((ConstraintLayout) rootView, imageView, statusBarSpace, viewPager, navigationBarSpace);
        }
        // getResourceName gives the id's package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
