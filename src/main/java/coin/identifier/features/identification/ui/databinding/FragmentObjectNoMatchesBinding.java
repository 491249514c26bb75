/*
 * bind() looks up the no-matches screen's two children by id and builds the binding. Its root is
 * itself a NestedScrollView, distinct from the nestedScrollView field, because the child lookup
 * searches below the root and never matches the root itself.
 */
package coin.identifier.features.identification.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.identification.ui.R;

/**
 * Binding for the layout fragment_object_no_matches: the views it holds, found by id in bind().
 */
public final class FragmentObjectNoMatchesBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView textBody;

    public FragmentObjectNoMatchesBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView nestedScrollView, @NonNull TextView textBody) {
        this.rootView = rootView;
        this.nestedScrollView = nestedScrollView;
        this.textBody = textBody;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObjectNoMatchesBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // nestedScrollView is checked first, so if both views are missing the error names it, not
        // textBody.
        missingId: {
            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }
            id = R.id.textBody;
            TextView textBody = ViewBindings.findChildViewById(rootView, id);
            if (textBody == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is some other view type.
            return new FragmentObjectNoMatchesBinding((NestedScrollView) rootView, nestedScrollView, textBody);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package:id/name form of the id that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
