/*
 * Wraps the My coins tab layout: a TabLayout, a ViewPager2, a MaterialButton and an
 * ExtendedFloatingActionButton under a ConstraintLayout root. bind looks them up in that order and
 * stops at the first missing one, throwing with its resource name; only when all four are found
 * does it build the binding.
 */
package coin.identifier.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import coin.identifier.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the layout fragment_my_coins_tab: the views it holds, found by id in bind().
 */
public final class FragmentMyCoinsTabBinding implements ViewBinding {
    /**
     * The same object bind received, returned by getRoot as the layout's top view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ExtendedFloatingActionButton fab;

    /**
     * Stores the views as given; bind is the path that checks them, so a direct caller takes on
     * that check.
     */
    public FragmentMyCoinsTabBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabs, @NonNull ViewPager2 pager, @NonNull MaterialButton button, @NonNull ExtendedFloatingActionButton fab) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.pager = pager;
        this.button = button;
        this.fab = fab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyCoinsTabBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.button;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            // Looked up last, so if only the fab is missing the three earlier lookups succeed and
            // the message names fab; if the pager is missing too, the pager is named and fab is
            // never checked.
            id = R.id.fab;
            ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            return new FragmentMyCoinsTabBinding((ConstraintLayout) rootView, tabs, pager, button, fab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
