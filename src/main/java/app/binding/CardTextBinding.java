/*
 * Binds a framed card that shows three text views. Fields are final and set only in the
 * constructor, so each binding keeps the same views for its lifetime; getRoot exposes the frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class CardTextBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView textPrimary;
    @NonNull
    public final TextView textSecondary;
    @NonNull
    public final TextView textTertiary;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The three TextView parameters share a type, so passing them in the wrong order compiles but
     * puts text in the wrong view.
     */
    public CardTextBinding(@NonNull FrameLayout rootFrame, @NonNull MaterialCardView card, @NonNull TextView textPrimary, @NonNull TextView textSecondary, @NonNull TextView textTertiary) {
        this.rootFrame = rootFrame;
        this.card = card;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
