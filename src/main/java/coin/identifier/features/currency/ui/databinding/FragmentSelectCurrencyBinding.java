/*
 * Gives typed access to the currency-selection screen's views. bind looks up each required child
 * of the inflated root by id, in field order, and passes them to the constructor only once all are
 * present. The included loading layout is found as a plain View and wrapped by
 * LoadingLayoutBinding.bind, so its views are reached through a nested binding object instead of
 * fields here. A missing id stops the lookup with a NullPointerException that names it. The root
 * must be a ConstraintLayout because bind casts it to that type.
 */
package coin.identifier.features.currency.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.TitleBarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the layout currency_search_screen: the views it holds, found by id in bind().
 */
public final class FragmentSelectCurrencyBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot as a ConstraintLayout so callers get the concrete type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextInputEditText searchCountryInput;

    @NonNull
    public final RecyclerView currencyList;

    @NonNull
    public final TextView emptySearchResultsText;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final MaterialButton submitButton;

    /**
     * Holds the included layout's binding rather than its root view. Callers go through this
     * object to reach the views inside the include.
     */
    @NonNull
    public final LoadingLayoutBinding includedLayout;

    /**
     * Assigns its arguments as given, with no null or type checks of its own.
     */
    public FragmentSelectCurrencyBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBar, @NonNull TextInputEditText searchCountryInput, @NonNull RecyclerView currencyList, @NonNull TextView emptySearchResultsText, @NonNull FrameLayout bottomPanel, @NonNull MaterialButton submitButton, @NonNull LoadingLayoutBinding includedLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.searchCountryInput = searchCountryInput;
        this.currencyList = currencyList;
        this.emptySearchResultsText = emptySearchResultsText;
        this.bottomPanel = bottomPanel;
        this.submitButton = submitButton;
        this.includedLayout = includedLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks only below rootView. A view found under a listed id but of the wrong class throws
     * ClassCastException at its assignment instead of reaching the null branch.
     */
    @NonNull
    public static FragmentSelectCurrencyBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.titleBar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.searchCountryInput;
            TextInputEditText searchCountryInput = ViewBindings.findChildViewById(rootView, id);
            if (searchCountryInput == null) {
                break missingId;
            }
            id = R.id.currencyList;
            RecyclerView currencyList = ViewBindings.findChildViewById(rootView, id);
            if (currencyList == null) {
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
            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.includedLayout;
            // Looked up as a plain View because the nested binding decides what the include's root
            // must be. Only presence is checked here.
            View includedLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (includedLayoutView == null) {
                break missingId;
            }
            // Runs after the null check, so the nested bind never receives null. An exception it
            // throws for its own missing views is not caught and leaves this bind unchanged.
            LoadingLayoutBinding includedLayout = LoadingLayoutBinding.bind(includedLayoutView);

            // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
            // ClassCastException here, after every lookup has already passed.
            return new FragmentSelectCurrencyBinding((ConstraintLayout) rootView, titleBar, searchCountryInput, currencyList, emptySearchResultsText, bottomPanel, submitButton, includedLayout);
        }
        // For example, a missing submitButton gives a message ending in :id/submitButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
