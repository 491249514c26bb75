/*
 * Holds the video screen's views as typed fields so callers skip repeated id lookups. The caller
 * inflates the layout and passes its root to bind(). bind() looks up the close button, the
 * no-connection label and the YouTube player, in that order. It either returns a binding holding
 * all three or throws, so a binding never holds a missing view.
 */
package coin.identifier.features.video.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Binding for the layout activity_video: the views it holds, found by id in bind().
 */
public final class ActivityVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton closeBtn;

    @NonNull
    public final TextView noInternetConnectionLabel;

    @NonNull
    public final YouTubePlayerView youtubePlayerView;

    public ActivityVideoBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeBtn, @NonNull TextView noInternetConnectionLabel, @NonNull YouTubePlayerView youtubePlayerView) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.noInternetConnectionLabel = noInternetConnectionLabel;
        this.youtubePlayerView = youtubePlayerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.closeBtn;
            // findChildViewById searches only below the root, so the root's own id never matches.
            // The assignment casts the result to MaterialButton, so a view of another type under
            // this id throws ClassCastException here instead of the missing-view error.
            MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }
            id = R.id.noInternetConnectionLabel;
            TextView noInternetConnectionLabel = ViewBindings.findChildViewById(rootView, id);
            if (noInternetConnectionLabel == null) {
                break missingId;
            }
            id = R.id.youtubePlayerView;
            YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
            if (youtubePlayerView == null) {
                break missingId;
            }

            // The root is cast only after all three children are found. A root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new ActivityVideoBinding((ConstraintLayout) rootView, closeBtn, noInternetConnectionLabel, youtubePlayerView);
        }
        // getResourceName turns the int id into its package:type/name form, which the message
        // shows.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
