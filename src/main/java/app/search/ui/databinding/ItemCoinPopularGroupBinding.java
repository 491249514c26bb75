/*
 * Gives a list item's code typed access to one popular group's card: inflate() builds the item
 * layout and passes its root to bind(), which finds the title and picture below the card or
 * throws, naming the first one it cannot find.
 */
package app.search.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout item_coin_popular_group: one popular group's card with its title and
 * picture, found by id in bind().
 */
public final class ItemCoinPopularGroupBinding implements ViewBinding {
    /**
     * The card itself is the root, so the whole card is reached through getRoot().
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView image;

    public ItemCoinPopularGroupBinding(@NonNull MaterialCardView rootView, @NonNull TextView title, @NonNull ImageView image) {
        this.rootView = rootView;
        this.title = title;
        this.image = image;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCoinPopularGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the root take its layout params from parent
        // without being added to it; adding is then done by hand, and only when asked.
        View root = inflater.inflate(R.layout.item_coin_popular_group, parent, false);
        if (attachToParent) {
            // attachToParent set to true needs a non-null parent, since parent is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCoinPopularGroupBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The cast to MaterialCardView comes after both lookups, so a root of another type
            // fails with ClassCastException, not with the missing-view exception.
            return new ItemCoinPopularGroupBinding((MaterialCardView) rootView, title, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
