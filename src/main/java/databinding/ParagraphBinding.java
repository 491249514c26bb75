/*
 * Binds one paragraph of an explore article: a title, an image and a description under a
 * LinearLayout root. inflate() builds the layout and passes it to bind(). bind() finds the three
 * children by id and throws a NullPointerException naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout paragraph (explore article paragraph): the views it holds, found by id in bind().
 */
public final class ParagraphBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final TextView description;

    public ParagraphBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull AppCompatImageView image, @NonNull TextView description) {
        this.rootView = rootView;
        this.title = title;
        this.image = image;
        this.description = description;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParagraphBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only to size the root's layout params here; attaching is decided
        // separately below.
        View root = inflater.inflate(R.layout.paragraph, parent, false);
        // A true attachToParent needs a non-null parent, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParagraphBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // Lookups stop at the first null, so if both title and image were absent the message would
        // name title alone.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException at this cast, after all
            // three lookups passed.
            return new ParagraphBinding((LinearLayout) rootView, title, image, description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
