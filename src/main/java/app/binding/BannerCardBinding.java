/*
 * Binding for a banner layout whose outer frame is the root; the banner card view is taken as a
 * constructor argument alongside that frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;

public final class BannerCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    public BannerCardBinding(@NonNull FrameLayout rootFrame, @NonNull SubscriptionBannerCard bannerCard) {
        this.rootFrame = rootFrame;
    }

    /**
     * Yields rootFrame, the view a caller attaches to a parent.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
