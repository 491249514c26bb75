package coin.identifier.features.collections.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import coin.identifier.features.collections.ui.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for the layout fragment_capture_user_photo: the views it holds, found by id in bind().
 */
public final class FragmentCaptureUserPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PreviewView cameraPreviewView;

    @NonNull
    public final Space statusBarSpace;

    @NonNull
    public final MaterialButton closeBtn;

    @NonNull
    public final MaterialCheckBox torchBtn;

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

    @NonNull
    public final Space navigationBarSpace;

    public FragmentCaptureUserPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView cameraPreviewView, @NonNull Space statusBarSpace, @NonNull MaterialButton closeBtn, @NonNull MaterialCheckBox torchBtn, @NonNull LinearLayout blockedCameraContainer, @NonNull TextView blockedCameraTitle, @NonNull TextView blockedCameraDesc, @NonNull MaterialButton allowCameraAccessBtn, @NonNull ShapeableImageView lastGalleryImage, @NonNull MaterialButton captureBtn, @NonNull CircularProgressIndicator captureProgressIndicator, @NonNull Space navigationBarSpace) {
        this.rootView = rootView;
        this.cameraPreviewView = cameraPreviewView;
        this.statusBarSpace = statusBarSpace;
        this.closeBtn = closeBtn;
        this.torchBtn = torchBtn;
        this.blockedCameraContainer = blockedCameraContainer;
        this.blockedCameraTitle = blockedCameraTitle;
        this.blockedCameraDesc = blockedCameraDesc;
        this.allowCameraAccessBtn = allowCameraAccessBtn;
        this.lastGalleryImage = lastGalleryImage;
        this.captureBtn = captureBtn;
        this.captureProgressIndicator = captureProgressIndicator;
        this.navigationBarSpace = navigationBarSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCaptureUserPhotoBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so the exception names the first one missing.
        int id;
        missingId: {
            id = R.id.cameraPreviewView;
            PreviewView cameraPreviewView = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreviewView == null) {
                break missingId;
            }
            id = R.id.statusBarSpace;
            Space statusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpace == null) {
                break missingId;
            }
            id = R.id.closeBtn;
            MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }
            id = R.id.torchBtn;
            MaterialCheckBox torchBtn = ViewBindings.findChildViewById(rootView, id);
            if (torchBtn == null) {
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
            id = R.id.navigationBarSpace;
            Space navigationBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarSpace == null) {
                break missingId;
            }

            return new FragmentCaptureUserPhotoBinding((ConstraintLayout) rootView, cameraPreviewView, statusBarSpace, closeBtn, torchBtn, blockedCameraContainer, blockedCameraTitle, blockedCameraDesc, allowCameraAccessBtn, lastGalleryImage, captureBtn, captureProgressIndicator, navigationBarSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
