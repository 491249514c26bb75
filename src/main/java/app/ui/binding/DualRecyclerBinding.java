/*
 * Wraps two recycler views: the root list and a separate topList.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DualRecyclerBinding implements ViewBinding {

    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView topList;

    /**
     * rootView is itself a RecyclerView, so getRoot returns a list rather than a container layout.
     */
    public DualRecyclerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView topList) {
        this.rootView = rootView;
        this.topList = topList;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
