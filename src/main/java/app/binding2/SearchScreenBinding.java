/*
 * Binds an already inflated screen view. bind looks up six required children by id, in a fixed
 * order, and either returns a binding holding them or throws, naming the first id it could not
 * find. The root is stored privately and is reachable only through getRoot, typed as
 * ConstraintLayout so callers need no cast. No views are created or attached here; the caller
 * supplies the root.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import coin.identifier.core.ui.view.TitleBarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the layout search_screen (country filter screen): the views it holds, found by id in bind().
 */
public final class SearchScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextInputEditText searchCountryInput;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptySearchResultsText;

    @NonNull
    public final FrameLayout bottomPanel;

    @NonNull
    public final MaterialButton actionButton;

    public SearchScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBarView titleBar, @NonNull TextInputEditText searchCountryInput, @NonNull RecyclerView recyclerView, @NonNull TextView emptySearchResultsText, @NonNull FrameLayout bottomPanel, @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.searchCountryInput = searchCountryInput;
        this.recyclerView = recyclerView;
        this.emptySearchResultsText = emptySearchResultsText;
        this.bottomPanel = bottomPanel;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchScreenBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Each missing lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw below; only a full set of six views reaches the return.
        missingId: {
            id = R.id.titleBar;
            // ViewBindings.findChildViewById returns null when no view with the id is found, and
            // that null is the only failure checked here.
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.searchCountryInput;
            TextInputEditText searchCountryInput = ViewBindings.findChildViewById(rootView, id);
            if (searchCountryInput == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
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
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException even
            // when every child was found.
            return new SearchScreenBinding((ConstraintLayout) rootView, titleBar, searchCountryInput, recyclerView, emptySearchResultsText, bottomPanel, actionButton);
        }
        // getResourceName gives the full package:type/entry form. For example, if only
        // searchCountryInput is missing, id still holds R.id.searchCountryInput, and the message
        // ends with id/searchCountryInput.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
