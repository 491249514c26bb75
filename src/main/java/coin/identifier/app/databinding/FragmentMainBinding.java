/*
 * Wraps the main screen layout, holding the BottomNavigationView and the camera ImageView under a
 * ConstraintLayout root; bind finds both by id, in that order, and throws naming the first missing
 * one.
 */
package coin.identifier.app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for the layout fragment_main: the views it holds, found by id in bind().
 */
public final class FragmentMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView navigationView;

    @NonNull
    public final ImageView cameraBtn;

    public FragmentMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView navigationView, @NonNull ImageView cameraBtn) {
        this.rootView = rootView;
        this.navigationView = navigationView;
        this.cameraBtn = cameraBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.navigationView;
            // findChildViewById searches the root's descendants rather than the root itself, so
            // the navigation view must sit inside the layout, not be its root.
            BottomNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }
            id = R.id.cameraBtn;
            ImageView cameraBtn = ViewBindings.findChildViewById(rootView, id);
            if (cameraBtn == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens after the lookups, so a missing view is reported
            // first; a root of another type then throws ClassCastException.
            return new FragmentMainBinding((ConstraintLayout) rootView, navigationView, cameraBtn);
        }
        // With navigationView present but cameraBtn absent, id still holds R.id.cameraBtn here, so
        // the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
