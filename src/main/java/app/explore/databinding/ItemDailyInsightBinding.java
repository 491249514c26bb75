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
 * Binding for the layout item_daily_insight: the views it holds, found by id in bind().
 */
public final class ItemDailyInsightBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatImageView contentImage;

    @NonNull
    public final TextView contentName;

    @NonNull
    public final TextView labelNew;

    public ItemDailyInsightBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card, @NonNull AppCompatImageView contentImage, @NonNull TextView contentName, @NonNull TextView labelNew) {
        this.rootView = rootView;
        this.card = card;
        this.contentImage = contentImage;
        this.contentName = contentName;
        this.labelNew = labelNew;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailyInsightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_daily_insight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailyInsightBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            MaterialCardView card = (MaterialCardView) rootView;
            id = R.id.contentImage;
            AppCompatImageView contentImage = ViewBindings.findChildViewById(rootView, id);
            if (contentImage == null) {
                break missingId;
            }
            id = R.id.contentName;
            TextView contentName = ViewBindings.findChildViewById(rootView, id);
            if (contentName == null) {
                break missingId;
            }
            id = R.id.labelNew;
            TextView labelNew = ViewBindings.findChildViewById(rootView, id);
            if (labelNew == null) {
                break missingId;
            }

            return new ItemDailyInsightBinding((MaterialCardView) rootView, card, contentImage, contentName, labelNew);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
