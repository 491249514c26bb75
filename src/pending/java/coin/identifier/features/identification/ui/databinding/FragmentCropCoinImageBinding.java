package app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.base.camera.ui.view.CropImageView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for the crop screen: a CropImageView plus cancel, rotate and confirm buttons under a
 * ConstraintLayout root.
 */
public final class CropBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final CropImageView cropView;

    /**
     * Space widgets draw nothing and only reserve room, yet they are held here like the other
     * views.
     */
    @NonNull
    public final Space leftSpacer;

    @NonNull
    public final MaterialButton rotateButton;

    @NonNull
    public final Space rightSpacer;

    /**
     * Arguments map one to one onto fields. With three MaterialButton parameters, a swapped pair
     * still compiles.
     */
    public CropBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton,
            @NonNull CropImageView cropView,
            @NonNull Space leftSpacer,
            @NonNull MaterialButton rotateButton,
            @NonNull Space rightSpacer
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.cropView = cropView;
        this.leftSpacer = leftSpacer;
        this.rotateButton = rotateButton;
        this.rightSpacer = rightSpacer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
