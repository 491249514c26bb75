/*
 * Holds direct references to the views of a camera capture screen whose root is a
 * ConstraintLayout: a live preview inside a card, capture and close buttons, a flash checkbox, a
 * progress indicator, hint and status texts, a thumbnail and two spacers. It does no view lookup
 * of its own. Whoever builds it must find each view and pass it in, and the fields then stay fixed
 * for the life of the binding.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CameraCaptureBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final MaterialButton closeButton;
    @NonNull
    public final LinearLayout controlPanel;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final PreviewView previewView;
    @NonNull
    public final MaterialCardView previewCard;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final MaterialButton captureButton;
    @NonNull
    public final ShapeableImageView thumbnailImage;
    @NonNull
    public final Space topSpacer;
    @NonNull
    public final Space bottomSpacer;
    @NonNull
    public final MaterialCheckBox flashCheckBox;

    public CameraCaptureBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton closeButton, @NonNull LinearLayout controlPanel, @NonNull TextView hintText, @NonNull TextView statusText, @NonNull PreviewView previewView, @NonNull MaterialCardView previewCard, @NonNull CircularProgressIndicator progressIndicator, @NonNull MaterialButton captureButton, @NonNull ShapeableImageView thumbnailImage, @NonNull Space topSpacer, @NonNull Space bottomSpacer, @NonNull MaterialCheckBox flashCheckBox) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.controlPanel = controlPanel;
        this.hintText = hintText;
        this.statusText = statusText;
        this.previewView = previewView;
        this.previewCard = previewCard;
        this.progressIndicator = progressIndicator;
        this.captureButton = captureButton;
        this.thumbnailImage = thumbnailImage;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.flashCheckBox = flashCheckBox;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the ConstraintLayout widened to View, as the ViewBinding contract requires. This
        // is the view to hand to setContentView or to return from a fragment's onCreateView.
        return this.rootView;
    }


}
