/*
 * Adds no behavior to RecyclerView.ViewHolder; UNSET is fixed at 0 when the class loads.
 */
package app.pager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public static final int UNSET;

    static {
        UNSET = 0;
    }

    public PlaceholderViewHolder(View x) {
        super(x);
    }
}
