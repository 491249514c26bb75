/*
 * Binds a single suggestion card: a MaterialCardView root holding one text view. inflate() creates
 * the card, and bind() looks up its text child. bind() returns the binding or throws a
 * NullPointerException carrying the id's resource name when the child is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout suggestion (suggested question in the chat): the views it holds, found by id in bind().
 */
public final class SuggestionBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView suggestionText;

    public SuggestionBinding(@NonNull MaterialCardView rootView, @NonNull TextView suggestionText) {
        this.rootView = rootView;
        this.suggestionText = suggestionText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with the parent for layout params but unattached, so the choice to attach stays
        // with the flag below.
        View root = inflater.inflate(R.layout.suggestion, parent, false);
        // Calling addView here means parent cannot be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuggestionBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.suggestionText;
            TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
            if (suggestionText == null) {
                break missingId;
            }

            // Casting the root to MaterialCardView throws ClassCastException if the layout's root
            // is some other view type.
            return new SuggestionBinding((MaterialCardView) rootView, suggestionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
