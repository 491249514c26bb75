/*
 * Binds a saved-collection row whose root is the SavedCollectionCardView itself, kept together
 * with its title and count texts. There is no inflate or bind here, so all three views are
 * supplied by the caller.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import coin.identifier.features.collections.ui.view.SavedCollectionCardView;

public final class SavedCollectionRowBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final SavedCollectionCardView rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView countText;

    public SavedCollectionRowBinding(@NonNull SavedCollectionCardView rootView, @NonNull TextView titleText, @NonNull TextView countText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.countText = countText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
