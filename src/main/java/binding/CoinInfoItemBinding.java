/*
 * Holds direct references to the views of one currency row, so callers can set the title, icon and
 * divider without looking them up again. The static inflate builds the view tree first and then
 * the binding, and getRoot returns the outer LinearLayout to use as the list item's view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import coin.identifier.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.divider.MaterialDivider;

import androidx.viewbinding.ViewBinding;

public final class CoinInfoItemBinding implements ViewBinding {
    @NonNull
    public final MaterialDivider divider;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments come in the order root, item layout, title, divider, icon, which is not the field
     * order. Swapping the two LinearLayouts would make getRoot return the inner item instead of
     * the row.
     */
    public CoinInfoItemBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull MaterialDivider materialDivider, @NonNull AppCompatImageView appCompatImageView) {
        this.rootLayout = linearLayout;
        this.itemLayout = linearLayout2;
        this.titleText = textView;
        this.divider = materialDivider;
        this.iconView = appCompatImageView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates item_currency_row: the row, its clickable item layout with the title and the check icon, and the divider.
     */
    @NonNull
    public static CoinInfoItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still applies the parent's layout params but does
        // not add the view. The next step decides whether to add it.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_currency_row, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new CoinInfoItemBinding(root, root.findViewById(R.id.itemLayout), root.findViewById(R.id.titleText),
                root.findViewById(R.id.divider), root.findViewById(R.id.iconView));
    }
}
