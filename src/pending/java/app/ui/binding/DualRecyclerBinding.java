package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import M1.a_2;

/**
 * The root is itself a RecyclerView, and topList is a second RecyclerView held beside it.
 */
public final class DualRecyclerBinding implements a_2 {

    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView topList;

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
