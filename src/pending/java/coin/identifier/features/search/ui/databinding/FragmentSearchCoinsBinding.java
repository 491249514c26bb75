package coin.identifier.features.search.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner;
import coin.identifier.features.search.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the layout fragment_search_coins: the views it holds, found by id in bind().
 */
public final class FragmentSearchCoinsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout topContainer;

    @NonNull
    public final TitleBarView titleBarView;

    @NonNull
    public final TextInputLayout searchInputLayout;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final MaterialButton filtersBtn;

    @NonNull
    public final TextView searchHeader;

    @NonNull
    public final RecyclerView popularGroupsList;

    @NonNull
    public final RecyclerView searchResultsList;

    @NonNull
    public final TextView noSearchResultsText;

    @NonNull
    public final LoadingLayoutBinding progressIndicator;

    @NonNull
    public final LinearProgressIndicator loadMoreProgressIndicator;

    @NonNull
    public final FloatingSubscriptionBanner floatingSubscriptionBanner;

    @NonNull
    public final Guideline keyboardGuideline;

    public FragmentSearchCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topContainer, @NonNull TitleBarView titleBarView, @NonNull TextInputLayout searchInputLayout, @NonNull TextInputEditText searchInput, @NonNull MaterialButton filtersBtn, @NonNull TextView searchHeader, @NonNull RecyclerView popularGroupsList, @NonNull RecyclerView searchResultsList, @NonNull TextView noSearchResultsText, @NonNull LoadingLayoutBinding progressIndicator, @NonNull LinearProgressIndicator loadMoreProgressIndicator, @NonNull FloatingSubscriptionBanner floatingSubscriptionBanner, @NonNull Guideline keyboardGuideline) {
        this.rootView = rootView;
        this.topContainer = topContainer;
        this.titleBarView = titleBarView;
        this.searchInputLayout = searchInputLayout;
        this.searchInput = searchInput;
        this.filtersBtn = filtersBtn;
        this.searchHeader = searchHeader;
        this.popularGroupsList = popularGroupsList;
        this.searchResultsList = searchResultsList;
        this.noSearchResultsText = noSearchResultsText;
        this.progressIndicator = progressIndicator;
        this.loadMoreProgressIndicator = loadMoreProgressIndicator;
        this.floatingSubscriptionBanner = floatingSubscriptionBanner;
        this.keyboardGuideline = keyboardGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchCoinsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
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
            id = R.id.searchInputLayout;
            TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchInputLayout == null) {
                break missingId;
            }
            id = R.id.searchInput;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = R.id.filtersBtn;
            MaterialButton filtersBtn = ViewBindings.findChildViewById(rootView, id);
            if (filtersBtn == null) {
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
            id = R.id.progressIndicator;
            View progressIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicatorView == null) {
                break missingId;
            }
            LoadingLayoutBinding progressIndicator = LoadingLayoutBinding.bind(progressIndicatorView);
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
            id = R.id.keyboardGuideline;
            Guideline keyboardGuideline = ViewBindings.findChildViewById(rootView, id);
            if (keyboardGuideline == null) {
                break missingId;
            }

            return new FragmentSearchCoinsBinding((ConstraintLayout) rootView, topContainer, titleBarView, searchInputLayout, searchInput, filtersBtn, searchHeader, popularGroupsList, searchResultsList, noSearchResultsText, progressIndicator, loadMoreProgressIndicator, floatingSubscriptionBanner, keyboardGuideline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
