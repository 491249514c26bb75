/*
 * Wraps the snap history tab layout, holding its belriLiaList RecyclerView and the
 * emptyHistoryContainer LinearLayout; bind finds both under the FrameLayout root or throws naming
 * the first one it could not find.
 */
package coin.identifier.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout fragment_home_snap_history_tab: the views it holds, found by id in bind().
 */
public final class FragmentHomeSnapHistoryTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView belriLiaList;

    @NonNull
    public final LinearLayout emptyHistoryContainer;

    public FragmentHomeSnapHistoryTabBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView belriLiaList, @NonNull LinearLayout emptyHistoryContainer) {
        this.rootView = rootView;
        this.belriLiaList = belriLiaList;
        this.emptyHistoryContainer = emptyHistoryContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeSnapHistoryTabBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.belriLiaList;
            RecyclerView belriLiaList = ViewBindings.findChildViewById(rootView, id);
            if (belriLiaList == null) {
                break missingId;
            }
            // Reached only when belriLiaList was found; if both views are missing, the message
            // names belriLiaList and emptyHistoryContainer is never looked up.
            id = R.id.emptyHistoryContainer;
            LinearLayout emptyHistoryContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyHistoryContainer == null) {
                break missingId;
            }

            // The root is cast only here, after both lookups, so a missing view is reported before
            // a root that is not a FrameLayout would throw ClassCastException.
            return new FragmentHomeSnapHistoryTabBinding((FrameLayout) rootView, belriLiaList, emptyHistoryContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
