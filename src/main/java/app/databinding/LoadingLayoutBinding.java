/*
 * Wraps the loading overlay's views. bind() treats the given root as the overlay FrameLayout
 * itself and finds the CircularProgressIndicator among its children by id. It then returns the
 * binding, or throws a NullPointerException naming the missing id. getRoot() returns that same
 * root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the layout loading_layout (included loading overlay): the views it holds, found by id in bind().
 */
public final class LoadingLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    public LoadingLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout loadingLayout, @NonNull CircularProgressIndicator loadingIndicator) {
        this.rootView = rootView;
        this.loadingLayout = loadingLayout;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // The labelled block lets a failed lookup break out to the shared throw below, while a
        // successful lookup returns from inside it.
        missingId: {
            // The root and the overlay are one view, so rootView and loadingLayout refer to the
            // same object.
            FrameLayout loadingLayout = (FrameLayout) rootView;
            id = R.id.loadingIndicator;
            CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            return new LoadingLayoutBinding((FrameLayout) rootView, loadingLayout, loadingIndicator);
        }
        // The message uses the full resource name rather than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
