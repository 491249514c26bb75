/*
 * Bundles the user photo camera screen's views, which are passed in already found, and exposes the
 * root through the ViewBinding contract; the class itself inflates and looks up nothing.
 */
package app.capture.userphoto

import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator

/** The user photo camera's views (fragment_capture_user_photo), as CaptureUserPhotoFragment looks them up. */
class CameraCaptureBinding(
    root: ConstraintLayout,
    val allowCameraAccessBtn: MaterialButton,
    val blockedCameraContainer: LinearLayout,
    val hintText: TextView,
    val statusText: TextView,
    val cameraPreviewView: PreviewView,
    val previewCard: MaterialCardView,
    val captureProgressIndicator: CircularProgressIndicator,
    val captureButton: MaterialButton,
    val lastGalleryImage: ShapeableImageView,
    val navigationBarSpace: Space,
    val statusBarSpace: Space,
    val torchBtn: MaterialCheckBox,
) : ViewBinding {
    /**
     * The root sits in a private field so getRoot can return it typed as ConstraintLayout.
     */
    private val rootView = root

    /**
     * Kotlin allows an override to narrow the return type, so callers get a ConstraintLayout
     * instead of a plain View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
