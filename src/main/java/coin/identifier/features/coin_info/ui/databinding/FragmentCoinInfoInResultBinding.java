/*
 * Holds typed references to the in-result coin info layout's views. bind() finds the list and the
 * included loading layout under a FrameLayout root, wraps the latter in a LoadingLayoutBinding and
 * builds the binding. A missing view ends in a NullPointerException naming its id.
 */
package coin.identifier.features.coin_info.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.LoadingLayoutBinding;
import coin.identifier.app.R;

/**
 * Binding for the layout fragment_coin_info_in_result: the views it holds, found by id in bind().
 */
public final class FragmentCoinInfoInResultBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Nested binding for the included loading layout, built from the view with id innerBinding.
     */
    @NonNull
    public final LoadingLayoutBinding innerBinding;

    public FragmentCoinInfoInResultBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LoadingLayoutBinding innerBinding) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.innerBinding = innerBinding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCoinInfoInResultBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // Reached only after the list was found, so if both views are absent the message names
            // recyclerView.
            id = R.id.innerBinding;
            View innerBindingView = ViewBindings.findChildViewById(rootView, id);
            if (innerBindingView == null) {
                break missingId;
            }
            LoadingLayoutBinding innerBinding = LoadingLayoutBinding.bind(innerBindingView);

            // Needs a FrameLayout root; any other root type fails this cast with
            // ClassCastException.
            return new FragmentCoinInfoInResultBinding((FrameLayout) rootView, recyclerView, innerBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
