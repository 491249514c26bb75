package app.ui.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding3.LoadingFrameBinding;

import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;

import androidx.viewbinding.ViewBinding;

/**
 * Fixed references to the main screen's views, including nested bindings for the top section, the
 * bottom section and the progress frame.
 */
public final class MainFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PremiumCardBinding bottomSection;

    @NonNull
    public final ScrollView contentScroll;

    @NonNull
    public final RecyclerView contentList;

    @NonNull
    public final LoadingFrameBinding progressContainer;

    @NonNull
    public final SubscriptionBannerCard subscriptionBanner;

    @NonNull
    public final SignInButtonsBinding topSection;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * Parameter order differs from field order: the progress frame comes second and the bottom
     * section last. Positional callers must follow this list, not the field declarations.
     */
    public MainFragmentBinding(@NonNull FrameLayout rootView, @NonNull LoadingFrameBinding progressContainer,
                               @NonNull ScrollView contentScroll, @NonNull RecyclerView contentList,
                               @NonNull SignInButtonsBinding topSection, @NonNull SubscriptionBannerCard subscriptionBanner,
                               @NonNull TitleBarView titleBar, @NonNull PremiumCardBinding bottomSection) {
        this.rootView = rootView;
        this.bottomSection = bottomSection;
        this.contentScroll = contentScroll;
        this.contentList = contentList;
        this.progressContainer = progressContainer;
        this.subscriptionBanner = subscriptionBanner;
        this.topSection = topSection;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
