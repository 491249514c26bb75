/*
 * Holds the single update-now button of the mandatory app update screen, found by id below an
 * inflated LinearLayout root. bind() returns it wrapped together with the root, or throws
 * NullPointerException naming the missing id.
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
 * Binding for the layout fragment_app_update_mandatory: the views it holds, found by id in bind().
 */
public final class FragmentAppUpdateMandatoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btUpdateNow;

    public FragmentAppUpdateMandatoryBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btUpdateNow) {
        this.rootView = rootView;
        this.btUpdateNow = btUpdateNow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With one view, the labelled block has one exit: a null button breaks to the throw, and
     * otherwise the binding is built. The id comes from coin.identifier.app.R.
     */
    @NonNull
    public static FragmentAppUpdateMandatoryBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.btUpdateNow;
            MaterialButton btUpdateNow = ViewBindings.findChildViewById(rootView, id);
            if (btUpdateNow == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentAppUpdateMandatoryBinding((LinearLayout) rootView, btUpdateNow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
