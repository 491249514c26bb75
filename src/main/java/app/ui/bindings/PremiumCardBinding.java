package app.ui.bindings;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Fixed references to a card's icon, its texts, a spacer and an action button.
 */
public final class PremiumCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order differs from field order: priceText and spacer come before iconImage, and
     * titleText is last. Three arguments are TextView, so a misordered call still compiles.
     */
    public PremiumCardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton,
                              @NonNull TextView descriptionText, @NonNull TextView priceText,
                              @NonNull Space spacer, @NonNull AppCompatImageView iconImage,
                              @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.priceText = priceText;
        this.spacer = spacer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
