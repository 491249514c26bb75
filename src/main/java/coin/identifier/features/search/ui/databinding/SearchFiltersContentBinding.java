/*
 * Holds the filter sections that FragmentSearchCoinFiltersBinding reaches through its
 * includedLayout field. bind() searches under the given root for nine views: a countries container
 * and list, a year container with its card, text and reset button, and lists for compositions,
 * shapes and edges. The constructor then stores them. The class only holds these views; filling
 * the RecyclerViews with adapters and data is left to the caller.
 */
package coin.identifier.features.search.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.search.ui.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout search_filters_content (filter sections of the search filters screen): the views it holds, found by id in bind().
 */
public final class SearchFiltersContentBinding implements ViewBinding {
    /**
     * When built from the outer binding, this is the view that binding found by
     * R.id.includedLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout countriesContainer;

    /**
     * Found but not configured here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView countriesList;

    @NonNull
    public final LinearLayout yearContainer;

    /**
     * The year section exposes its card, text and reset icon as separate fields, and bind()
     * requires all three.
     */
    @NonNull
    public final MaterialCardView yearCard;

    @NonNull
    public final TextView yearText;

    @NonNull
    public final AppCompatImageView yearResetButton;

    @NonNull
    public final RecyclerView compositionsList;

    @NonNull
    public final RecyclerView shapesList;

    @NonNull
    public final RecyclerView edgesList;

    /**
     * Stores each argument unchecked; the field order matches the lookup order in bind().
     */
    public SearchFiltersContentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout countriesContainer, @NonNull RecyclerView countriesList, @NonNull LinearLayout yearContainer, @NonNull MaterialCardView yearCard, @NonNull TextView yearText, @NonNull AppCompatImageView yearResetButton, @NonNull RecyclerView compositionsList, @NonNull RecyclerView shapesList, @NonNull RecyclerView edgesList) {
        this.rootView = rootView;
        this.countriesContainer = countriesContainer;
        this.countriesList = countriesList;
        this.yearContainer = yearContainer;
        this.yearCard = yearCard;
        this.yearText = yearText;
        this.yearResetButton = yearResetButton;
        this.compositionsList = compositionsList;
        this.shapesList = shapesList;
        this.edgesList = edgesList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchFiltersContentBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Nine lookups run from countriesContainer to edgesList; since findViewById searches the
        // whole subtree, a view nested inside yearContainer or yearCard is still found from this
        // root.
        missingId: {
            id = R.id.countriesContainer;
            LinearLayout countriesContainer = ViewBindings.findChildViewById(rootView, id);
            if (countriesContainer == null) {
                break missingId;
            }
            id = R.id.countriesList;
            RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
            if (countriesList == null) {
                break missingId;
            }
            id = R.id.yearContainer;
            LinearLayout yearContainer = ViewBindings.findChildViewById(rootView, id);
            if (yearContainer == null) {
                break missingId;
            }
            id = R.id.yearCard;
            MaterialCardView yearCard = ViewBindings.findChildViewById(rootView, id);
            if (yearCard == null) {
                break missingId;
            }
            id = R.id.yearText;
            TextView yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }
            id = R.id.yearResetButton;
            AppCompatImageView yearResetButton = ViewBindings.findChildViewById(rootView, id);
            if (yearResetButton == null) {
                break missingId;
            }
            // compositionsList, shapesList and edgesList are looked up last, so an error naming
            // one of them means every countries and year view was present.
            id = R.id.compositionsList;
            RecyclerView compositionsList = ViewBindings.findChildViewById(rootView, id);
            if (compositionsList == null) {
                break missingId;
            }
            id = R.id.shapesList;
            RecyclerView shapesList = ViewBindings.findChildViewById(rootView, id);
            if (shapesList == null) {
                break missingId;
            }
            id = R.id.edgesList;
            RecyclerView edgesList = ViewBindings.findChildViewById(rootView, id);
            if (edgesList == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; when called through
            // FragmentSearchCoinFiltersBinding, a ClassCastException here also aborts that outer
            // bind().
            return new SearchFiltersContentBinding((LinearLayout) rootView, countriesContainer, countriesList, yearContainer, yearCard, yearText, yearResetButton, compositionsList, shapesList, edgesList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is reported: a layout lacking both countriesList and edgesList
        // reports countriesList.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
