/*
 * Holds the three buttons of the app update dialog (close, update now and maybe later), found by
 * id below an inflated LinearLayout root. bind() checks them in that order and throws
 * NullPointerException naming the first one missing, so a returned binding always has all three.
 */
package coin.identifier.features.app_update.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout dialog_fragment_app_update: the views it holds, found by id in bind().
 */
public final class DialogFragmentAppUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btClose;

    @NonNull
    public final MaterialButton btUpdateNow;

    @NonNull
    public final MaterialButton btMaybeLater;

    public DialogFragmentAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btClose, @NonNull MaterialButton btUpdateNow, @NonNull MaterialButton btMaybeLater) {
        this.rootView = rootView;
        this.btClose = btClose;
        this.btUpdateNow = btUpdateNow;
        this.btMaybeLater = btMaybeLater;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The ids are read from coin.identifier.app.R rather than the feature's own R class, so the
     * layout's buttons must carry those ids. A missing one leads to the throw below.
     */
    @NonNull
    public static DialogFragmentAppUpdateBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.btClose;
            MaterialButton btClose = ViewBindings.findChildViewById(rootView, id);
            if (btClose == null) {
                break missingId;
            }
            id = R.id.btUpdateNow;
            MaterialButton btUpdateNow = ViewBindings.findChildViewById(rootView, id);
            if (btUpdateNow == null) {
                break missingId;
            }
            id = R.id.btMaybeLater;
            MaterialButton btMaybeLater = ViewBindings.findChildViewById(rootView, id);
            if (btMaybeLater == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; any other root type throws ClassCastException here,
            // even when all three buttons were found.
            return new DialogFragmentAppUpdateBinding((LinearLayout) rootView, btClose, btUpdateNow, btMaybeLater);
        }
        // Reached only through a break, with id still holding the button that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
