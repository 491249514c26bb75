package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for an overlay panel under a ConstraintLayout root, with title and caption text, two
 * images and three buttons.
 */
public final class OverlayPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final MaterialButton closeButton;

    @NonNull
    public final TextView captionText;

    /**
     * Group visibility changes the views it references in the layout, and the Group itself draws
     * nothing.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final AppCompatImageView badgeImage;

    /**
     * This is a separate field from TabbedDetailBinding.secondaryButton. That class reaches this
     * one through panelBinding.secondaryButton.
     */
    @NonNull
    public final MaterialButton secondaryButton;

    public OverlayPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull AppCompatImageView iconImage,
            @NonNull MaterialButton closeButton,
            @NonNull TextView captionText,
            @NonNull Group group,
            @NonNull MaterialButton primaryButton,
            @NonNull AppCompatImageView badgeImage,
            @NonNull MaterialButton secondaryButton
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.closeButton = closeButton;
        this.captionText = captionText;
        this.group = group;
        this.primaryButton = primaryButton;
        this.badgeImage = badgeImage;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
