/*
 * Holds a FloatingSubscriptionBanner and a SubscriptionBannerCard supplied by the caller, exposes
 * both as fields and returns the banner as the root view.
 */
package app.ui.binding3;

import androidx.viewbinding.ViewBinding;

import android.view.View;

import androidx.annotation.NonNull;

import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;

public final class SubscriptionBannerBinding implements ViewBinding {
    @NonNull public final FloatingSubscriptionBanner banner;
    @NonNull public final SubscriptionBannerCard subscriptionCard;

    /**
     * Both views are stored as given, with no lookup by ID and no check.
     */
    public SubscriptionBannerBinding(@NonNull FloatingSubscriptionBanner banner, @NonNull SubscriptionBannerCard subscriptionCard) {
        this.banner = banner;
        this.subscriptionCard = subscriptionCard;
    }

    public @NonNull @Override View getRoot() {
        return this.banner;
    }
}
