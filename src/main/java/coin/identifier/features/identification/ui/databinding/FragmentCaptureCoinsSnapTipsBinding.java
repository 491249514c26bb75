/*
 * Binds the snap-tips layout: a ConstraintLayout root with one required child, actionButton.
 * bind() looks up that one button and either returns the binding or throws an exception naming its
 * id.
 */
package coin.identifier.features.identification.ui.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.identification.ui.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the layout fragment_capture_coins_snap_tips: the views it holds, found by id in bind().
 */
public final class FragmentCaptureCoinsSnapTipsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Stores both arguments without checks, so bind is the route that has verified the button
     * exists.
     */
    public FragmentCaptureCoinsSnapTipsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCaptureCoinsSnapTipsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // The single failed lookup breaks straight to the throw, skipping the cast and the
        // constructor.
        missingId: {
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The cast needs the root itself to be a ConstraintLayout, and a root of another class
            // fails here with a ClassCastException.
            return new FragmentCaptureCoinsSnapTipsBinding((ConstraintLayout) rootView, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
