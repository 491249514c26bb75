package coin.identifier.features.search.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.core.ui.view.TitleBarView;
import coin.identifier.features.search.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the layout fragment_select_country_filters: the views it holds, found by id in bind().
 */
public final class FragmentSelectCountryFiltersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBarView;

    @NonNull
    public final TextInputEditText searchCountryInput;

    @NonNull
    public final RecyclerView countriesList;

    @NonNull
    public final TextView emptySearchResultsText;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final MaterialButton applyFiltersBtn;

    public FragmentSelectCountryFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBarView, @NonNull TextInputEditText searchCountryInput, @NonNull RecyclerView countriesList, @NonNull TextView emptySearchResultsText, @NonNull FrameLayout bottomPanel, @NonNull MaterialButton applyFiltersBtn) {
        this.rootView = rootView;
        this.titleBarView = titleBarView;
        this.searchCountryInput = searchCountryInput;
        this.countriesList = countriesList;
        this.emptySearchResultsText = emptySearchResultsText;
        this.bottomPanel = bottomPanel;
        this.applyFiltersBtn = applyFiltersBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectCountryFiltersBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.titleBarView;
            TitleBarView titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }
            id = R.id.searchCountryInput;
            TextInputEditText searchCountryInput = ViewBindings.findChildViewById(rootView, id);
            if (searchCountryInput == null) {
                break missingId;
            }
            id = R.id.countriesList;
            RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
            if (countriesList == null) {
                break missingId;
            }
            id = R.id.emptySearchResultsText;
            TextView emptySearchResultsText = ViewBindings.findChildViewById(rootView, id);
            if (emptySearchResultsText == null) {
                break missingId;
            }
            id = R.id.bottomPanel;
            FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.applyFiltersBtn;
            MaterialButton applyFiltersBtn = ViewBindings.findChildViewById(rootView, id);
            if (applyFiltersBtn == null) {
                break missingId;
            }

            return new FragmentSelectCountryFiltersBinding((ConstraintLayout) rootView, titleBarView, searchCountryInput, countriesList, emptySearchResultsText, bottomPanel, applyFiltersBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
