package app.ui.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * Keeps final references to the screen's root, action button, list and empty text; none are
 * reassigned.
 */
public final class ListScreenBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView emptyText;

    public ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton, @NonNull RecyclerView itemList, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    /**
     * Returns the ConstraintLayout root, the same object on every call.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
