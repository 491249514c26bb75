/*
 * Binds a LinearLayout root after checking that two required child views are present, and returns
 * that root from getRoot.
 */
package app.ui.binding3;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ActionBarLayoutBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    public ActionBarLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActionBarLayoutBinding bind(@NonNull View rootView) {
        LinearLayout root = (LinearLayout) rootView;
        // id always holds the ID being checked, so a failed lookup still names the missing view.
        // The second ID is checked only after the first one is found.
        int id = 2131297040;
        if (ViewBindings.findChildViewById(rootView, 2131297040) != null) {
            id = 2131297041;
            if (ViewBindings.findChildViewById(rootView, 2131297041) != null) {
                return new ActionBarLayoutBinding(root);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);

        // The message carries the resource name of the first absent ID, looked up through the root
        // view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public @NonNull @Override View getRoot() {
        return this.rootView;
    }
}
