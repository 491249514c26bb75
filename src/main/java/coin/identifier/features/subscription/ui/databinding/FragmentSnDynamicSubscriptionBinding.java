package coin.identifier.features.subscription.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.subscription.ui.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding for the layout fragment_sn_dynamic_subscription: the views it holds, found by id in bind().
 */
public final class FragmentSnDynamicSubscriptionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TextView debugInfoText;

    @NonNull
    public final LottieAnimationView progressView;

    public FragmentSnDynamicSubscriptionBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView fragmentContainer, @NonNull TextView debugInfoText, @NonNull LottieAnimationView progressView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.debugInfoText = debugInfoText;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSnDynamicSubscriptionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.debugInfoText;
            TextView debugInfoText = ViewBindings.findChildViewById(rootView, id);
            if (debugInfoText == null) {
                break missingId;
            }
            id = R.id.progressView;
            LottieAnimationView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            return new FragmentSnDynamicSubscriptionBinding((FrameLayout) rootView, fragmentContainer, debugInfoText, progressView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
