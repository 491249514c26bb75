/*
 * Binds a saved-collection list item: a ConstraintLayout root containing a SavedCollectionCardView
 * and a name text. inflate creates the view from the item layout and delegates to bind, which
 * finds both children by id and passes them to the constructor.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.collections.ui.view.SavedCollectionCardView;

public final class SavedCollectionItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final SavedCollectionCardView savedCollectionCard;
    @NonNull
    public final TextView nameText;

    public SavedCollectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull SavedCollectionCardView savedCollectionCard, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.savedCollectionCard = savedCollectionCard;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }



    /**
     * Passes parent so the layout params fit it, but adds the view by hand only when
     * attachToParent is true, and parent must then be non-null.
     */
    @NonNull
    public static SavedCollectionItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(coin.identifier.R.layout.item_saved_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing id makes findChildViewById return null, which reaches the constructor unchecked,
     * so the layout must hold both ids.
     */
    @NonNull
    public static SavedCollectionItemBinding bind(@NonNull View root) {
        return new SavedCollectionItemBinding((ConstraintLayout) root, ViewBindings.findChildViewById(root, coin.identifier.R.id.savedCollectionCard), ViewBindings.findChildViewById(root, coin.identifier.R.id.nameText));
    }
}
