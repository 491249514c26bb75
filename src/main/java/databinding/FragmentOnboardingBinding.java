/*
 * Binds the onboarding screen's layout. Its FrameLayout root holds a background image, a pager, a
 * LinearLayout of content views, a continue button and two Space views. The caller inflates the
 * layout and passes its root to bind(). bind() finds the six views in declaration order and
 * returns a binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_onboarding: the views it holds, found by id in bind().
 */
public final class FragmentOnboardingBinding implements ViewBinding {
    /**
     * Unlike the other fields, this one is private and reached through getRoot(), which is typed
     * FrameLayout so callers need no cast.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView onboardingBg;

    @NonNull
    public final ViewPager2 onboardingViewPager;

    @NonNull
    public final LinearLayout contentViewsLayout;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final MaterialButton continueBtn;

    @NonNull
    public final Space navigationBarSpace;

    /**
     * Arguments are stored as given, with no checks. bind() is the path that ensures none is null.
     */
    public FragmentOnboardingBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView onboardingBg, @NonNull ViewPager2 onboardingViewPager, @NonNull LinearLayout contentViewsLayout, @NonNull Space statusBarSpace, @NonNull MaterialButton continueBtn, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.onboardingBg = onboardingBg;
        this.onboardingViewPager = onboardingViewPager;
        this.contentViewsLayout = contentViewsLayout;
        this.statusBarSpace = statusBarSpace;
        this.continueBtn = continueBtn;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.onboardingBg;
            // Lookups search below the root, never the root itself. A view of another class under
            // this id throws ClassCastException on assignment.
            AppCompatImageView onboardingBg = ViewBindings.findChildViewById(rootView, id);
            if (onboardingBg == null) {
                break missingId;
            }
            id = R.id.onboardingViewPager;
            ViewPager2 onboardingViewPager = ViewBindings.findChildViewById(rootView, id);
            if (onboardingViewPager == null) {
                break missingId;
            }
            id = R.id.contentViewsLayout;
            LinearLayout contentViewsLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentViewsLayout == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            // If statusBarSpace and navigationBarSpace were both missing, the message would name
            // statusBarSpace, since it is looked up first.
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.continueBtn;
            MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
            if (continueBtn == null) {
                break missingId;
            }
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            // Built only once all six lookups succeed. A root other than a FrameLayout throws
            // ClassCastException.
            return new FragmentOnboardingBinding((FrameLayout) rootView, onboardingBg, onboardingViewPager, contentViewsLayout, statusBarSpace, continueBtn, navigationBarSpace);
        }
        // getResourceName yields the id's package:id/name form, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
