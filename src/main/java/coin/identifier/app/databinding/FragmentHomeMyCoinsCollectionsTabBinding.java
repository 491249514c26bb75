/*
 * Wraps the collections tab layout: bind looks up its RecyclerView under the root and either
 * returns the binding or throws naming the missing view.
 */
package coin.identifier.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout fragment_home_my_coins_collections_tab: the views it holds, found by id in bind().
 */
public final class FragmentHomeMyCoinsCollectionsTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView collectionsList;

    public FragmentHomeMyCoinsCollectionsTabBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView collectionsList) {
        this.rootView = rootView;
        this.collectionsList = collectionsList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeMyCoinsCollectionsTabBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.collectionsList;
            RecyclerView collectionsList = ViewBindings.findChildViewById(rootView, id);
            if (collectionsList == null) {
                // Jumps past the return to the code after the labeled block, which builds the
                // error message.
                break missingId;
            }

            return new FragmentHomeMyCoinsCollectionsTabBinding((FrameLayout) rootView, collectionsList);
        }
        // getResourceName gives the full package:type/entry name, so a missing list is reported by
        // the collectionsList id in that form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
