package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the layout card (capture mode tips card): the views it holds, found by id in bind().
 */
public final class CardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView higlightSwapBtn;

    public CardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView higlightSwapBtn) {
        this.rootView = rootView;
        this.higlightSwapBtn = higlightSwapBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.higlightSwapBtn;
            MaterialCardView higlightSwapBtn = ViewBindings.findChildViewById(rootView, id);
            if (higlightSwapBtn == null) {
                break missingId;
            }

            return new CardBinding((ConstraintLayout) rootView, higlightSwapBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
