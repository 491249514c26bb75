/*
 * Wraps a single TextView as a view binding. bind finds the label id under an existing view, and
 * that same TextView is also the binding's root.
 */
package binding;

import coin.identifier.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemLabelBinding implements ViewBinding {
    @NonNull
    public final TextView label;

    public ItemLabelBinding(@NonNull TextView textView) {
        this.label = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.label;
    }

    @NonNull
    public static ItemLabelBinding bind(@NonNull View rootView) {
        return new ItemLabelBinding((TextView) rootView.findViewById(R.id.label));
    }
}
