/*
 * Wraps one text view and inflates it from the history date layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TextBinding implements ViewBinding {

    @NonNull
    public final TextView rootView;

    public TextBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final TextView getRoot() {
        // The return type is narrowed to TextView so callers can set text without casting.
        return this.rootView;
    }

    /** The date header of the identification history list (item_history_date). */
    @NonNull
    public static TextBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The layout root must be a TextView, or this cast throws ClassCastException.
        TextView root = (TextView) inflater.inflate(coin.identifier.app.R.layout.item_history_date, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent; when attachToParent is false, parent may be null.
            parent.addView(root);
        }
        return new TextBinding(root);
    }
}
