/*
 * Holds the views of the account screen's layout. bind() looks up seven children of an inflated
 * root by id and wraps the three included layouts (sign-in buttons, premium card, loading layout)
 * in their own bindings. It returns one object holding them all. The first id that is not found
 * ends the lookups and throws NullPointerException naming it. The fields are set once in the
 * constructor and never change.
 */
package coin.identifier.features.account.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import app.ui.bindings.PremiumCardBinding;
import app.ui.bindings.SignInButtonsBinding;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard;
import coin.identifier.features.account.ui.R;

/**
 * Binding for the layout fragment_account: the views it holds, found by id in bind().
 */
public final class FragmentAccountBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ScrollView scrollContainer;

    /**
     * A binding of the included sign-in buttons layout, not a view; the fragment reaches that
     * layout's views through it.
     */
    @NonNull
    public final SignInButtonsBinding signInButtons;

    @NonNull
    public final PremiumCardBinding premiumCard;

    @NonNull
    public final SubscriptionBannerCard subsBannerCard;

    @NonNull
    public final RecyclerView settingsList;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final LoadingLayoutBinding loadingLayout;

    public FragmentAccountBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollContainer, @NonNull SignInButtonsBinding signInButtons, @NonNull PremiumCardBinding premiumCard, @NonNull SubscriptionBannerCard subsBannerCard, @NonNull RecyclerView settingsList, @NonNull TitleBarView titleBar, @NonNull LoadingLayoutBinding loadingLayout) {
        this.rootView = rootView;
        this.scrollContainer = scrollContainer;
        this.signInButtons = signInButtons;
        this.premiumCard = premiumCard;
        this.subsBannerCard = subsBannerCard;
        this.settingsList = settingsList;
        this.titleBar = titleBar;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches below rootView and returns
     * null when no view carries the id. A view found with the id but of another class fails its
     * assignment with ClassCastException instead.
     */
    @NonNull
    public static FragmentAccountBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.scrollContainer;
            ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }
            id = R.id.signInButtons;
            View signInButtonsView = ViewBindings.findChildViewById(rootView, id);
            if (signInButtonsView == null) {
                break missingId;
            }
            // The view found under signInButtons is the included layout's root. It is passed to
            // SignInButtonsBinding.bind, so the field holds that binding rather than the bare
            // view.
            SignInButtonsBinding signInButtons = SignInButtonsBinding.bind(signInButtonsView);
            id = R.id.premiumCard;
            View premiumCardView = ViewBindings.findChildViewById(rootView, id);
            if (premiumCardView == null) {
                break missingId;
            }
            PremiumCardBinding premiumCard = PremiumCardBinding.bind(premiumCardView);
            id = R.id.subsBannerCard;
            SubscriptionBannerCard subsBannerCard = ViewBindings.findChildViewById(rootView, id);
            if (subsBannerCard == null) {
                break missingId;
            }
            id = R.id.settingsList;
            RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
            if (settingsList == null) {
                break missingId;
            }
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.loadingLayout;
            View loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayoutView == null) {
                break missingId;
            }
            // This wraps the view the same way as the sign-in buttons. loadingLayout is the last
            // id checked, so a layout missing it fails only after every earlier id was found.
            LoadingLayoutBinding loadingLayout = LoadingLayoutBinding.bind(loadingLayoutView);

            // The root must be a FrameLayout for this cast to succeed.
            return new FragmentAccountBinding((FrameLayout) rootView, scrollContainer, signInButtons, premiumCard, subsBannerCard, settingsList, titleBar, loadingLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
