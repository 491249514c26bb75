/*
 * Groups the views of a card with an icon, a label, a close image and an action button, all under
 * one frame. The constructor stores each argument in its matching final field and getRoot returns
 * the frame, so a binding keeps one fixed set of views for its lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CardButtonBinding implements ViewBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatImageView closeImage;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * Arguments come in a different order from the field declarations; the two AppCompatImageView
     * parameters share a type, so swapping the close and icon images still compiles but binds the
     * wrong view.
     */
    public CardButtonBinding(@NonNull FrameLayout rootFrame, @NonNull AppCompatImageView closeImage, @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView card, @NonNull MaterialButton actionButton, @NonNull AppCompatImageView iconImage, @NonNull TextView labelText) {
        this.rootFrame = rootFrame;
        this.closeImage = closeImage;
        this.contentLayout = contentLayout;
        this.card = card;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootFrame;
    }
}
