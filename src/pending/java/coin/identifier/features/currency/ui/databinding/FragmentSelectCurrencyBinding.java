package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding3.LoadingFrameBinding;

import coin.identifier.core.ui.view.TitleBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the search screen layout. Every field is non-null once constructed.
 */
public final class SearchScreenBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LoadingFrameBinding includedLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * Parameter order differs from field order: recyclerView comes third and the TextView fourth.
     * Arguments must follow this order, not the field list.
     */
    public SearchScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull LoadingFrameBinding loadingFrameBinding, @NonNull TextInputEditText textInputEditText, @NonNull MaterialButton materialButton, @NonNull TitleBarView titleBarView) {
        this.rootView = constraintLayout;
        this.container = frameLayout;
        this.recyclerView = recyclerView;
        this.emptyText = textView;
        // This is a nested binding, not a View. Reach its views through its own fields.
        this.includedLayout = loadingFrameBinding;
        this.searchInput = textInputEditText;
        this.submitButton = materialButton;
        this.titleBar = titleBarView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
