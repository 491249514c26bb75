/*
 * Binds the one-TextView item_two_text layout under two field names, so code written for a first
 * and a second text runs against a single view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import coin.identifier.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TwoTextItemBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public TwoTextItemBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.firstText = textView;
        this.secondText = textView2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Both fields point at the same view, so returning firstText gives the same root as
        // returning secondText.
        return this.firstText;
    }

    /**
     * The item_two_text row is one TextView, which serves as both texts.
     */
    @NonNull
    public static TwoTextItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        TextView text = (TextView) inflater.inflate(R.layout.item_two_text, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(text);
        }
        // The same view is passed twice, so text written through secondText replaces whatever
        // firstText showed.
        return new TwoTextItemBinding(text, text);
    }
}
