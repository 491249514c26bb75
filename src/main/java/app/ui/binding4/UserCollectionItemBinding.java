/*
 * Binds a user-collection list item: a ConstraintLayout root with a UserCollectionCardView and
 * name and count texts. inflate loads the item layout and hands the root to bind, which finds the
 * three children by id and feeds them to the constructor in that order.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.collections.ui.view.UserCollectionCardView;

public final class UserCollectionItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final UserCollectionCardView userCollectionCard;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView countText;

    public UserCollectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull UserCollectionCardView userCollectionCard, @NonNull TextView nameText, @NonNull TextView countText) {
        this.rootView = rootView;
        this.userCollectionCard = userCollectionCard;
        this.nameText = nameText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }



    /**
     * Inflates against parent for correct layout params but never lets the inflater attach. The
     * view is added by hand only when attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static UserCollectionItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(coin.identifier.R.layout.item_user_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup returns null for an absent id, and the generic result is cast to the parameter
     * type. The layout must therefore define all three ids with matching view types.
     */
    @NonNull
    public static UserCollectionItemBinding bind(@NonNull View root) {
        return new UserCollectionItemBinding((ConstraintLayout) root, ViewBindings.findChildViewById(root, coin.identifier.R.id.userCollectionCard), ViewBindings.findChildViewById(root, coin.identifier.R.id.nameText), ViewBindings.findChildViewById(root, coin.identifier.R.id.countText));
    }
}
