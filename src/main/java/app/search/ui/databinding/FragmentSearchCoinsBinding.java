/*
 * Gives the search screen's code typed access to the views of its layout: the title bar, the
 * search input and its frame, a button and a badge, the popular-groups and results lists, the
 * no-results text, the loading and load-more indicators, the subscription banner and a guideline.
 * bind() takes the inflated root, looks up the fourteen children in a fixed order and hands them
 * to the constructor. The first lookup that fails ends it with an exception naming that id. The
 * included loading layout is the one child not stored as a plain view: its root is wrapped in its
 * own binding.
 */
package app.search.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout fragment_search_coins: the views it holds, found by id in bind().
 */
public final class FragmentSearchCoinsBinding implements ViewBinding {
    /**
     * The view bind() was given, kept as a ConstraintLayout and reached from outside only through
     * getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout topContainer;

    @NonNull
    public final TitleBarView titleBarView;

    @NonNull
    public final TextInputLayout searchLayout;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final AppCompatImageView filtersBtnBadge;

    @NonNull
    public final TextView searchHeader;

    @NonNull
    public final RecyclerView popularGroupsList;

    @NonNull
    public final RecyclerView searchResultsList;

    @NonNull
    public final TextView noSearchResultsText;

    /**
     * Not a view but the binding of the included loading layout, so its views are reached through
     * that binding's fields and its root through its getRoot().
     */
    @NonNull
    public final LoadingLayoutBinding progressLayout;

    @NonNull
    public final LinearProgressIndicator loadMoreProgressIndicator;

    @NonNull
    public final FloatingSubscriptionBanner floatingSubscriptionBanner;

    /**
     * A ConstraintLayout Guideline only positions other views and draws nothing, yet it is still
     * required here, so bind() fails if the layout drops it.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Stores the views as given, with no checks; bind() is what makes sure each one was found
     * first.
     */
    public FragmentSearchCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topContainer, @NonNull TitleBarView titleBarView, @NonNull TextInputLayout searchLayout, @NonNull TextInputEditText searchInput, @NonNull MaterialButton button, @NonNull AppCompatImageView filtersBtnBadge, @NonNull TextView searchHeader, @NonNull RecyclerView popularGroupsList, @NonNull RecyclerView searchResultsList, @NonNull TextView noSearchResultsText, @NonNull LoadingLayoutBinding progressLayout, @NonNull LinearProgressIndicator loadMoreProgressIndicator, @NonNull FloatingSubscriptionBanner floatingSubscriptionBanner, @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.topContainer = topContainer;
        this.titleBarView = titleBarView;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.button = button;
        this.filtersBtnBadge = filtersBtnBadge;
        this.searchHeader = searchHeader;
        this.popularGroupsList = popularGroupsList;
        this.searchResultsList = searchResultsList;
        this.noSearchResultsText = noSearchResultsText;
        this.progressLayout = progressLayout;
        this.loadMoreProgressIndicator = loadMoreProgressIndicator;
        this.floatingSubscriptionBanner = floatingSubscriptionBanner;
        this.guideline = guideline;
    }

    /**
     * Returns the same root object bind() received.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be this layout's root: children are searched for below it, and the cast to
     * ConstraintLayout happens only after all fourteen are found, so a root of another type passes
     * every lookup and then fails with ClassCastException.
     */
    @NonNull
    public static FragmentSearchCoinsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Any failed lookup breaks out of this labelled block to the throw below; only a complete
        // set of views returns from inside it.
        missingId: {
            id = R.id.topContainer;
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            id = R.id.titleBarView;
            TitleBarView titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }
            id = R.id.searchLayout;
            TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }
            id = R.id.searchInput;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = R.id.button;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.filtersBtnBadge;
            AppCompatImageView filtersBtnBadge = ViewBindings.findChildViewById(rootView, id);
            if (filtersBtnBadge == null) {
                break missingId;
            }
            id = R.id.searchHeader;
            TextView searchHeader = ViewBindings.findChildViewById(rootView, id);
            if (searchHeader == null) {
                break missingId;
            }
            id = R.id.popularGroupsList;
            RecyclerView popularGroupsList = ViewBindings.findChildViewById(rootView, id);
            if (popularGroupsList == null) {
                break missingId;
            }
            id = R.id.searchResultsList;
            RecyclerView searchResultsList = ViewBindings.findChildViewById(rootView, id);
            if (searchResultsList == null) {
                break missingId;
            }
            id = R.id.noSearchResultsText;
            TextView noSearchResultsText = ViewBindings.findChildViewById(rootView, id);
            if (noSearchResultsText == null) {
                break missingId;
            }
            id = R.id.progressLayout;
            // The include's root is found as a plain View; its own children are typed by
            // LoadingLayoutBinding rather than by fields of this class.
            View progressLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (progressLayoutView == null) {
                break missingId;
            }
            // The wrap happens before the last three lookups, so it runs even when one of those
            // later fails and bind() throws.
            LoadingLayoutBinding progressLayout = LoadingLayoutBinding.bind(progressLayoutView);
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
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded, so each constructor argument is
            // non-null.
            return new FragmentSearchCoinsBinding((ConstraintLayout) rootView, topContainer, titleBarView, searchLayout, searchInput, button, filtersBtnBadge, searchHeader, popularGroupsList, searchResultsList, noSearchResultsText, progressLayout, loadMoreProgressIndicator, floatingSubscriptionBanner, guideline);
        }
        // getResourceName turns the id into its full name, so a missing search input gives
        // "Missing required view with ID: <package>:id/searchInput".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing at bind() stops the screen's setup there instead of leaving a null in a field
        // declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
