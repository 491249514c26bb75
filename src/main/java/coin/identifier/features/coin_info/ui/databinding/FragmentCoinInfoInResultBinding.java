package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.binding3.LoadingFrameBinding;

public final class ListScreenBinding implements ViewBinding {
    /**
     * This nested binding has its own root, which is not the root of this binding.
     */
    @NonNull
    public final LoadingFrameBinding innerBinding;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Arguments come as frame, list, then inner binding. Each type is distinct, so a misordered
     * call fails to compile.
     */
    public ListScreenBinding(@NonNull FrameLayout rootFrame, @NonNull RecyclerView recyclerView, @NonNull LoadingFrameBinding innerBinding) {
        this.rootFrame = rootFrame;
        this.innerBinding = innerBinding;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
