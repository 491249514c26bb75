/*
 * Pairs a recycler list with a nested loading layout binding inside one frame layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.LoadingLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class FrameListBinding implements ViewBinding {

    /**
     * Named content but set from the loadingFrameBinding argument, it exposes the nested loading
     * views through their own binding.
     */
    @NonNull
    public final LoadingLayoutBinding content;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FrameLayout rootView;

    public FrameListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list, @NonNull LoadingLayoutBinding loadingFrameBinding) {
        this.rootView = rootView;
        this.list = list;
        this.content = loadingFrameBinding;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the frame layout, not the list.
        return this.rootView;
    }
}
