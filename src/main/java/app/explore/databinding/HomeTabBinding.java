package app.explore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout home_tab (video item of the explore list): the views it holds, found by id in bind().
 */
public final class HomeTabBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatImageView videoPreview;

    @NonNull
    public final TextView videoName;

    @NonNull
    public final TextView labelNew;

    public HomeTabBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull AppCompatImageView videoPreview, @NonNull TextView videoName, @NonNull TextView labelNew) {
        this.rootView = rootView;
        this.card = card;
        this.videoPreview = videoPreview;
        this.videoName = videoName;
        this.labelNew = labelNew;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTabBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            MaterialCardView card = (MaterialCardView) rootView;
            id = R.id.videoPreview;
            AppCompatImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
            if (videoPreview == null) {
                break missingId;
            }
            id = R.id.videoName;
            TextView videoName = ViewBindings.findChildViewById(rootView, id);
            if (videoName == null) {
                break missingId;
            }
            id = R.id.labelNew;
            TextView labelNew = ViewBindings.findChildViewById(rootView, id);
            if (labelNew == null) {
                break missingId;
            }

            return new HomeTabBinding((MaterialCardView) rootView, card, videoPreview, videoName, labelNew);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
