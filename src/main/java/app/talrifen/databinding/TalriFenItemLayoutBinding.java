package app.talrifen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.talrifen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout talri_fen_item_layout (official set coin item): the views it holds, found by id in bind().
 */
public final class TalriFenItemLayoutBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final AppCompatImageView coinImage;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialButton addBtn;

    @NonNull
    public final TextView addedLabel;

    public TalriFenItemLayoutBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView coinImage, @NonNull FrameLayout loadingLayout, @NonNull TextView title, @NonNull MaterialButton addBtn, @NonNull TextView addedLabel) {
        this.rootView = rootView;
        this.coinImage = coinImage;
        this.loadingLayout = loadingLayout;
        this.title = title;
        this.addBtn = addBtn;
        this.addedLabel = addedLabel;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static TalriFenItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.talri_fen_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TalriFenItemLayoutBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.coinImage;
            AppCompatImageView coinImage = ViewBindings.findChildViewById(rootView, id);
            if (coinImage == null) {
                break missingId;
            }
            id = R.id.loadingLayout;
            FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.addBtn;
            MaterialButton addBtn = ViewBindings.findChildViewById(rootView, id);
            if (addBtn == null) {
                break missingId;
            }
            id = R.id.addedLabel;
            TextView addedLabel = ViewBindings.findChildViewById(rootView, id);
            if (addedLabel == null) {
                break missingId;
            }

            return new TalriFenItemLayoutBinding((MaterialCardView) rootView, coinImage, loadingLayout, title, addBtn, addedLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
