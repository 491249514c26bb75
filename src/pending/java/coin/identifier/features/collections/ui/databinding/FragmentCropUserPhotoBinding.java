package app.ui.binding4;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.base.camera.ui.view.CropImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Final references to the crop screen: three buttons, the crop view, a progress indicator and two
 * spacers.
 */
public final class CropImageBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final MaterialButton rotateButton;
    @NonNull
    public final CropImageView cropView;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final Space leftSpacer;
    @NonNull
    public final MaterialButton confirmButton;
    @NonNull
    public final Space rightSpacer;

    /**
     * Cancel, rotate and confirm are all MaterialButtons and both spacers are Spaces; argument
     * order alone tells them apart.
     */
    public CropImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton, @NonNull MaterialButton rotateButton, @NonNull CropImageView cropView, @NonNull CircularProgressIndicator progressIndicator, @NonNull Space leftSpacer, @NonNull MaterialButton confirmButton, @NonNull Space rightSpacer) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.rotateButton = rotateButton;
        this.cropView = cropView;
        this.progressIndicator = progressIndicator;
        this.leftSpacer = leftSpacer;
        this.confirmButton = confirmButton;
        this.rightSpacer = rightSpacer;
    }

    /**
     * Returns rootView, the same object on each call.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }


}
