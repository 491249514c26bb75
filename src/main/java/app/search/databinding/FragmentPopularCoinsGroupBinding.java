/*
 * Holds the views of the popular-coins-group screen's layout so its code can reach them as typed
 * fields rather than looking each up by id. bind() takes the already inflated root, looks up the
 * ten child views in a fixed order and passes them, with the root, to the constructor. If any
 * lookup comes back null, bind() stops there and throws, naming that view's resource. The root
 * stays private and is handed out only through getRoot(). The caller inflates the layout itself,
 * since only bind() is offered here.
 */
package app.search.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding for the layout fragment_popular_coins_group: the views it holds, found by id in bind().
 */
public final class FragmentPopularCoinsGroupBinding implements ViewBinding {
    /**
     * The view bind() was given, kept as a ConstraintLayout; being private, it is reached only
     * through getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final ConstraintLayout collapsingLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView coinsList;

    @NonNull
    public final LottieAnimationView progressView;

    @NonNull
    public final LinearProgressIndicator loadMoreProgressIndicator;

    @NonNull
    public final FloatingSubscriptionBanner floatingSubscriptionBanner;

    /**
     * Stores the views exactly as given, with no checks of its own; bind() is the path that first
     * makes sure every view was found.
     */
    public FragmentPopularCoinsGroupBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull ConstraintLayout collapsingLayout, @NonNull AppCompatImageView imageView, @NonNull TextView titleText, @NonNull Toolbar toolbar, @NonNull RecyclerView coinsList, @NonNull LottieAnimationView progressView, @NonNull LinearProgressIndicator loadMoreProgressIndicator, @NonNull FloatingSubscriptionBanner floatingSubscriptionBanner) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.collapsingLayout = collapsingLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.coinsList = coinsList;
        this.progressView = progressView;
        this.loadMoreProgressIndicator = loadMoreProgressIndicator;
        this.floatingSubscriptionBanner = floatingSubscriptionBanner;
    }

    /**
     * Returns the same root object bind() received, not a new lookup.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be this layout's root: the children are searched for below it, and it is cast
     * to ConstraintLayout only after all ten are found, so a root of another type passes every
     * lookup and then fails with ClassCastException.
     */
    @NonNull
    public static FragmentPopularCoinsGroupBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // The labelled block lets each failed lookup leave with one break; leaving it reaches the
        // throw below, while success returns from inside it.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.collapsingToolbarLayout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }
            id = R.id.collapsingLayout;
            ConstraintLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingLayout == null) {
                break missingId;
            }
            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.coinsList;
            RecyclerView coinsList = ViewBindings.findChildViewById(rootView, id);
            if (coinsList == null) {
                break missingId;
            }
            id = R.id.progressView;
            LottieAnimationView progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            id = R.id.loadMoreProgressIndicator;
            LinearProgressIndicator loadMoreProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreProgressIndicator == null) {
                break missingId;
            }
            id = R.id.floatingSubscriptionBanner;
            FloatingSubscriptionBanner floatingSubscriptionBanner = ViewBindings.findChildViewById(rootView, id);
            if (floatingSubscriptionBanner == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned a view, so every argument is non-null, as
            // the fields declare.
            return new FragmentPopularCoinsGroupBinding((ConstraintLayout) rootView, appBar, collapsingToolbarLayout, collapsingLayout, imageView, titleText, toolbar, coinsList, progressView, loadMoreProgressIndicator, floatingSubscriptionBanner);
        }
        // getResourceName gives the id's full name with package, type and entry, so a missing list
        // reads "Missing required view with ID: <package>:id/coinsList".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here stops the screen's setup at bind() instead of leaving a null in a field
        // declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
