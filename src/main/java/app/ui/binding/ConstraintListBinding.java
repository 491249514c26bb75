/*
 * Holds a constraint layout root with a linear header and a recycler list, so callers can fill the
 * header and attach an adapter to the list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout header;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ConstraintLayout rootView;

    public ConstraintListBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout header, @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.header = header;
        this.list = list;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the constraint layout, which is the view callers place in a parent.
        return this.rootView;
    }
}
