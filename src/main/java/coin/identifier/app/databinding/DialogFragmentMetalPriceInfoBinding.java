/*
 * Wraps the inflated metal price info dialog layout, whose only bound view is its LinearLayout
 * root.
 */
package coin.identifier.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.app.R;

/**
 * Binding for the layout dialog_fragment_metal_price_info: the views it holds, found by id in bind().
 */
public final class DialogFragmentMetalPriceInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    public DialogFragmentMetalPriceInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentMetalPriceInfoBinding bind(@NonNull View rootView) {
        // Java does not enforce the @NonNull mark, so a null root is caught here and reported by
        // name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookups are needed; a root that is not a LinearLayout throws ClassCastException
        // here.
        return new DialogFragmentMetalPriceInfoBinding((LinearLayout) rootView);
    }
}
