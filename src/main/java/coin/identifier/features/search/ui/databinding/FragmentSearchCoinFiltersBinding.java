/*
 * Binds the search filters screen on two levels. bind() finds the title bar, the included filters
 * layout, the bottom panel, a progress indicator and the show-matches button by id. It hands the
 * included layout's view to SearchFiltersContentBinding.bind, so the filter sections get their own
 * typed binding. The constructor stores all of these, and getRoot() returns the LinearLayout root.
 */
package coin.identifier.features.search.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.search.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding for the layout fragment_search_coin_filters: the views it holds, found by id in bind().
 */
public final class FragmentSearchCoinFiltersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * A nested binding rather than a view; its own getRoot() is the view found by
     * R.id.includedLayout.
     */
    @NonNull
    public final SearchFiltersContentBinding includedLayout;

    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * The progress indicator is only looked up here; showing or hiding it is left to the caller.
     */
    @NonNull
    public final LinearProgressIndicator searchProgress;

    @NonNull
    public final MaterialButton showMatchesBtn;

    public FragmentSearchCoinFiltersBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar, @NonNull SearchFiltersContentBinding includedLayout, @NonNull LinearLayout bottomPanel, @NonNull LinearProgressIndicator searchProgress, @NonNull MaterialButton showMatchesBtn) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.includedLayout = includedLayout;
        this.bottomPanel = bottomPanel;
        this.searchProgress = searchProgress;
        this.showMatchesBtn = showMatchesBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchCoinFiltersBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Fetched first as a plain View, because its real type is checked later by the nested
            // bind.
            id = R.id.includedLayout;
            View includedLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (includedLayoutView == null) {
                break missingId;
            }
            // This call can throw on its own: a NullPointerException naming a missing
            // filter-section view, or a ClassCastException if the included root is not a
            // LinearLayout. Either way the lookups below never run.
            SearchFiltersContentBinding includedLayout = SearchFiltersContentBinding.bind(includedLayoutView);
            id = R.id.bottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.searchProgress;
            LinearProgressIndicator searchProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchProgress == null) {
                break missingId;
            }
            id = R.id.showMatchesBtn;
            MaterialButton showMatchesBtn = ViewBindings.findChildViewById(rootView, id);
            if (showMatchesBtn == null) {
                break missingId;
            }

            // Reached only when all five lookups and the nested bind succeed.
            return new FragmentSearchCoinFiltersBinding((LinearLayout) rootView, titleBar, includedLayout, bottomPanel, searchProgress, showMatchesBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
