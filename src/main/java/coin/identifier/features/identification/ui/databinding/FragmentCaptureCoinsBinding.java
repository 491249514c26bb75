/*
 * Gives typed access to the coin camera layout's ConstraintLayout root and its children: a CameraX
 * preview, buttons, text views, two side previews, a blocked-camera container with its texts and
 * button, and a nested card binding. bind() looks up twenty-four children in the order the fields
 * are declared. It wraps the one found under swapCameraModeTipsLayout in a CardBinding and then
 * builds this object. The first child not found ends the search with an exception naming its id.
 * Every field is final and set once in the constructor, so a binding belongs to the one view tree
 * it was made from.
 */
package coin.identifier.features.identification.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.CardBinding;
import coin.identifier.features.identification.ui.R;
import coin.identifier.features.identification.ui.view.CoinSidePreviewView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the layout fragment_capture_coins: the views it holds, found by id in bind().
 */
public final class FragmentCaptureCoinsBinding implements ViewBinding {
    /**
     * The root stays private and is exposed only through getRoot(), typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * CameraX's PreviewView, which displays a camera preview stream; this binding only holds the
     * reference and attaches no camera itself.
     */
    @NonNull
    public final PreviewView cameraPreviewView;

    /** Stands in for CaptureCornersView, a view class not in the tree. */
    @NonNull
    public final View captureCornersView;

    /** Stands in for HoleRegionView, a view class not in the tree. */
    @NonNull
    public final View holeRegionView;

    /**
     * statusBarSpace and navigationBarSpace are android.widget.Space views, which take room in the
     * layout but draw nothing.
     */
    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final LinearLayout coinInfoContainer;

    @NonNull
    public final MaterialButton closeBtn;

    @NonNull
    public final MaterialButton infoBtn;

    /**
     * A MaterialCheckBox rather than a MaterialButton, so this control carries a checked state of
     * its own.
     */
    @NonNull
    public final MaterialCheckBox torchBtn;

    @NonNull
    public final MaterialButton swapCameraModeBtn;

    @NonNull
    public final TextView textCoinNumber;

    @NonNull
    public final TextView textCoinSide;

    @NonNull
    public final TextView textCoinHelper;

    @NonNull
    public final TextView zoomValueText;

    /**
     * Both side previews share the type CoinSidePreviewView, and their field names match the two
     * CoinSide constants.
     */
    @NonNull
    public final CoinSidePreviewView imgPreviewObverse;

    @NonNull
    public final CoinSidePreviewView imgPreviewReverse;

    /**
     * blockedCameraTitle, blockedCameraDesc and allowCameraAccessBtn get fields of their own and
     * are found from the root like every other view, whatever their parent is.
     */
    @NonNull
    public final LinearLayout blockedCameraContainer;

    @NonNull
    public final TextView blockedCameraTitle;

    @NonNull
    public final TextView blockedCameraDesc;

    @NonNull
    public final MaterialButton allowCameraAccessBtn;

    @NonNull
    public final ShapeableImageView lastGalleryImage;

    @NonNull
    public final MaterialButton captureBtn;

    @NonNull
    public final CircularProgressIndicator captureProgressIndicator;

    /**
     * Not a view but a nested binding, built by CardBinding.bind from the child found under the id
     * swapCameraModeTipsLayout.
     */
    @NonNull
    public final CardBinding swapCameraModeTipsLayout;

    @NonNull
    public final Space navigationBarSpace;

    /**
     * Stores its twenty-five arguments, the root plus twenty-four children, as given without any
     * check, so bind is the path that has verified that every view exists.
     */
    public FragmentCaptureCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView cameraPreviewView, @NonNull View captureCornersView, @NonNull View holeRegionView, @NonNull Space statusBarSpace, @NonNull LinearLayout coinInfoContainer, @NonNull MaterialButton closeBtn, @NonNull MaterialButton infoBtn, @NonNull MaterialCheckBox torchBtn, @NonNull MaterialButton swapCameraModeBtn, @NonNull TextView textCoinNumber, @NonNull TextView textCoinSide, @NonNull TextView textCoinHelper, @NonNull TextView zoomValueText, @NonNull CoinSidePreviewView imgPreviewObverse, @NonNull CoinSidePreviewView imgPreviewReverse, @NonNull LinearLayout blockedCameraContainer, @NonNull TextView blockedCameraTitle, @NonNull TextView blockedCameraDesc, @NonNull MaterialButton allowCameraAccessBtn, @NonNull ShapeableImageView lastGalleryImage, @NonNull MaterialButton captureBtn, @NonNull CircularProgressIndicator captureProgressIndicator, @NonNull CardBinding swapCameraModeTipsLayout, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.cameraPreviewView = cameraPreviewView;
        this.captureCornersView = captureCornersView;
        this.holeRegionView = holeRegionView;
        this.statusBarSpace = statusBarSpace;
        this.coinInfoContainer = coinInfoContainer;
        this.closeBtn = closeBtn;
        this.infoBtn = infoBtn;
        this.torchBtn = torchBtn;
        this.swapCameraModeBtn = swapCameraModeBtn;
        this.textCoinNumber = textCoinNumber;
        this.textCoinSide = textCoinSide;
        this.textCoinHelper = textCoinHelper;
        this.zoomValueText = zoomValueText;
        this.imgPreviewObverse = imgPreviewObverse;
        this.imgPreviewReverse = imgPreviewReverse;
        this.blockedCameraContainer = blockedCameraContainer;
        this.blockedCameraTitle = blockedCameraTitle;
        this.blockedCameraDesc = blockedCameraDesc;
        this.allowCameraAccessBtn = allowCameraAccessBtn;
        this.lastGalleryImage = lastGalleryImage;
        this.captureBtn = captureBtn;
        this.captureProgressIndicator = captureProgressIndicator;
        this.swapCameraModeTipsLayout = swapCameraModeTipsLayout;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // For a binding made by bind, this is the view bind was given, cast to ConstraintLayout.
        return rootView;
    }

    /**
     * Takes the root of the inflated layout; on the error path it also uses that view's Resources
     * to name the missing id.
     */
    @NonNull
    public static FragmentCaptureCoinsBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        // A null lookup breaks out of this labeled block to the throw after it, skipping every
        // later lookup, the nested bind and the constructor.
        missingId: {
            // The order of lookups decides which id the exception names: with both torchBtn and
            // captureBtn missing, the message names torchBtn, because it is looked up first.
            id = R.id.cameraPreviewView;
            // findChildViewById searches under the root for the id and returns null when nothing
            // matches. Its result is cast to the declared type, so a child of another class under
            // this id fails with a ClassCastException rather than the missing-view message.
            PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewView == null) {
                break missingId;
            }
            id = R.id.captureCornersView;
            // Declared as a plain View, so no view class under this id can fail the cast here.
            View captureCornersView = ViewBindings.findChildViewById(rootView, id);
            if (captureCornersView == null) {
                break missingId;
            }
            id = R.id.holeRegionView;
            View holeRegionView = ViewBindings.findChildViewById(rootView, id);
            if (holeRegionView == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.coinInfoContainer;
            LinearLayout coinInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (coinInfoContainer == null) {
                break missingId;
            }
            id = R.id.closeBtn;
            MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }
            id = R.id.infoBtn;
            MaterialButton infoBtn = ViewBindings.findChildViewById(rootView, id);
            if (infoBtn == null) {
                break missingId;
            }
            id = R.id.torchBtn;
            MaterialCheckBox torchBtn = ViewBindings.findChildViewById(rootView, id);
            if (torchBtn == null) {
                break missingId;
            }
            id = R.id.swapCameraModeBtn;
            MaterialButton swapCameraModeBtn = ViewBindings.findChildViewById(rootView, id);
            if (swapCameraModeBtn == null) {
                break missingId;
            }
            id = R.id.textCoinNumber;
            TextView textCoinNumber = ViewBindings.findChildViewById(rootView, id);
            if (textCoinNumber == null) {
                break missingId;
            }
            id = R.id.textCoinSide;
            TextView textCoinSide = ViewBindings.findChildViewById(rootView, id);
            if (textCoinSide == null) {
                break missingId;
            }
            id = R.id.textCoinHelper;
            TextView textCoinHelper = ViewBindings.findChildViewById(rootView, id);
            if (textCoinHelper == null) {
                break missingId;
            }
            id = R.id.zoomValueText;
            TextView zoomValueText = ViewBindings.findChildViewById(rootView, id);
            if (zoomValueText == null) {
                break missingId;
            }
            id = R.id.imgPreviewObverse;
            CoinSidePreviewView imgPreviewObverse = ViewBindings.findChildViewById(rootView, id);
            if (imgPreviewObverse == null) {
                break missingId;
            }
            id = R.id.imgPreviewReverse;
            CoinSidePreviewView imgPreviewReverse = ViewBindings.findChildViewById(rootView, id);
            if (imgPreviewReverse == null) {
                break missingId;
            }
            id = R.id.blockedCameraContainer;
            LinearLayout blockedCameraContainer = ViewBindings.findChildViewById(rootView, id);
            if (blockedCameraContainer == null) {
                break missingId;
            }
            id = R.id.blockedCameraTitle;
            TextView blockedCameraTitle = ViewBindings.findChildViewById(rootView, id);
            if (blockedCameraTitle == null) {
                break missingId;
            }
            id = R.id.blockedCameraDesc;
            TextView blockedCameraDesc = ViewBindings.findChildViewById(rootView, id);
            if (blockedCameraDesc == null) {
                break missingId;
            }
            id = R.id.allowCameraAccessBtn;
            MaterialButton allowCameraAccessBtn = ViewBindings.findChildViewById(rootView, id);
            if (allowCameraAccessBtn == null) {
                break missingId;
            }
            id = R.id.lastGalleryImage;
            ShapeableImageView lastGalleryImage = ViewBindings.findChildViewById(rootView, id);
            if (lastGalleryImage == null) {
                break missingId;
            }
            id = R.id.captureBtn;
            MaterialButton captureBtn = ViewBindings.findChildViewById(rootView, id);
            if (captureBtn == null) {
                break missingId;
            }
            id = R.id.captureProgressIndicator;
            CircularProgressIndicator captureProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (captureProgressIndicator == null) {
                break missingId;
            }
            id = R.id.swapCameraModeTipsLayout;
            // Looked up as a plain View because CardBinding.bind needs the view itself rather than
            // a typed child.
            View swapCameraModeTipsLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (swapCameraModeTipsLayoutView == null) {
                break missingId;
            }
            // Runs before navigationBarSpace is looked up, so anything CardBinding.bind throws
            // leaves this method directly and never reaches the missing-view message below.
            CardBinding swapCameraModeTipsLayout = CardBinding.bind(swapCameraModeTipsLayoutView);
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups succeeded; the cast then requires the root
            // to be a ConstraintLayout and fails with a ClassCastException otherwise.
            return new FragmentCaptureCoinsBinding((ConstraintLayout) rootView, cameraPreviewView, captureCornersView, holeRegionView, statusBarSpace, coinInfoContainer, closeBtn, infoBtn, torchBtn, swapCameraModeBtn, textCoinNumber, textCoinSide, textCoinHelper, zoomValueText, imgPreviewObverse, imgPreviewReverse, blockedCameraContainer, blockedCameraTitle, blockedCameraDesc, allowCameraAccessBtn, lastGalleryImage, captureBtn, captureProgressIndicator, swapCameraModeTipsLayout, navigationBarSpace);
        }
        // getResourceName gives the id's full package:type/entry name for the message; an id
        // unknown to these resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned: a layout missing any required child ends in this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
