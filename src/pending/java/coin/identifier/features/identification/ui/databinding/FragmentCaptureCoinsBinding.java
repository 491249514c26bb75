package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import coin.identifier.features.base.camera.ui.view.CaptureCornersView;
import coin.identifier.features.base.camera.ui.view.HoleRegionView;
import coin.identifier.features.identification.ui.view.CoinDetectorOverlayView;
import coin.identifier.features.identification.ui.view.CoinSidePreviewView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the views of the identify camera screen, so callers need no lookups
 * or casts. Every field is final, so each reference stays fixed for the life of the binding,
 * though the views themselves stay mutable.
 */
public final class IdentifyCameraBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton backButton;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final PreviewView cameraPreview;

    @NonNull
    public final MaterialCardView previewCard;

    @NonNull
    public final CaptureCornersView cornersView;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final MaterialButton captureButton;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ShapeableImageView thumbnailImage;

    @NonNull
    public final CoinDetectorOverlayView overlayView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final HoleRegionView holeRegionView;

    /**
     * Front and back previews share one type, so swapping the two constructor arguments still
     * compiles and silently exchanges them.
     */
    @NonNull
    public final CoinSidePreviewView frontSidePreview;

    @NonNull
    public final CoinSidePreviewView backSidePreview;

    @NonNull
    public final MaterialButton retakeButton;

    @NonNull
    public final ShapeableImageView resultImage;

    /**
     * Space widgets draw nothing and only reserve room in the layout.
     */
    @NonNull
    public final Space leftSpacer;

    @NonNull
    public final Space rightSpacer;

    @NonNull
    public final FrameLayout flashContainer;

    @NonNull
    public final TextView statusText;

    /**
     * This is a nested binding, not a view. Reach the card through summaryCard.cardView and its
     * root layout through summaryCard.getRoot().
     */
    @NonNull
    public final CardBinding summaryCard;

    @NonNull
    public final MaterialCheckBox agreeCheckBox;

    @NonNull
    public final TextView footerText;

    public IdentifyCameraBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton backButton,
            @NonNull LinearLayout bottomPanel,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull PreviewView cameraPreview,
            @NonNull MaterialCardView previewCard,
            @NonNull CaptureCornersView cornersView,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull MaterialButton captureButton,
            @NonNull TextView hintText,
            @NonNull ShapeableImageView thumbnailImage,
            @NonNull CoinDetectorOverlayView overlayView,
            @NonNull TextView countText,
            @NonNull HoleRegionView holeRegionView,
            @NonNull CoinSidePreviewView frontSidePreview,
            @NonNull CoinSidePreviewView backSidePreview,
            @NonNull MaterialButton retakeButton,
            @NonNull ShapeableImageView resultImage,
            @NonNull Space leftSpacer,
            @NonNull Space rightSpacer,
            @NonNull FrameLayout flashContainer,
            @NonNull TextView statusText,
            @NonNull CardBinding summaryCard,
            @NonNull MaterialCheckBox agreeCheckBox,
            @NonNull TextView footerText
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomPanel = bottomPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cameraPreview = cameraPreview;
        this.previewCard = previewCard;
        this.cornersView = cornersView;
        this.progressIndicator = progressIndicator;
        this.captureButton = captureButton;
        this.hintText = hintText;
        this.thumbnailImage = thumbnailImage;
        this.overlayView = overlayView;
        this.countText = countText;
        this.holeRegionView = holeRegionView;
        this.frontSidePreview = frontSidePreview;
        this.backSidePreview = backSidePreview;
        this.retakeButton = retakeButton;
        this.resultImage = resultImage;
        this.leftSpacer = leftSpacer;
        this.rightSpacer = rightSpacer;
        this.flashContainer = flashContainer;
        this.statusText = statusText;
        this.summaryCard = summaryCard;
        this.agreeCheckBox = agreeCheckBox;
        this.footerText = footerText;
    }

    /**
     * Returns the rootView given to the constructor, typed as View. Use the field when
     * ConstraintLayout calls are needed.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
