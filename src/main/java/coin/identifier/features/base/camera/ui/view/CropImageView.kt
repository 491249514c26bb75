package coin.identifier.features.base.camera.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

/**
 * The crop screens' image view (the original custom view is not in the tree): it shows the image
 * fitted in the view, turns it by 90 degrees on [rotate], and crops the largest centred square of the
 * image (at least [minCropSide] pixels where the image allows). There are no pan or zoom gestures. The coin crop
 * screen also turns it by a given angle and reads the shown bitmap's size and region.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** The smallest side of the crop square, in image pixels. */
    var minCropSide: Int = 0

    private var rotationDegrees = 0f

    /** A transformation saved by the screen (its current one before it stopped), applied once the image is set. */
    var savedMatrix: Matrix? = null
        set(value) {
            field = value
            applyMatrix()
        }

    /** The matrix that maps the image onto the view now. */
    val currentTransformationMatrix: Matrix
        get() = Matrix(imageMatrix)

    /** The shown image's size in pixels (0 x 0 before an image is set). */
    val imageSize: Size
        get() = drawable?.let { Size(it.intrinsicWidth, it.intrinsicHeight) } ?: Size(0, 0)

    /** The crop region in image pixels: the largest centred square, at least [minCropSide] if the image is that large. */
    val cropRect: Rect
        get() {
            val size = imageSize
            val side = min(max(min(size.width, size.height), minCropSide), min(size.width, size.height))
            val left = (size.width - side) / 2
            val top = (size.height - side) / 2
            return Rect(left, top, left + side, top + side)
        }

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Turns the shown image by 90 degrees clockwise. */
    fun rotate() {
        rotationDegrees = (rotationDegrees + 90f) % 360f
        savedMatrix = null
        applyMatrix()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyMatrix()
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        applyMatrix()
    }

    private fun applyMatrix() {
        val d = drawable ?: return
        savedMatrix?.let { imageMatrix = it; return }
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val turned = rotationDegrees % 180f != 0f
        val w = if (turned) d.intrinsicHeight else d.intrinsicWidth
        val h = if (turned) d.intrinsicWidth else d.intrinsicHeight
        val scale = min(width.toFloat() / w, height.toFloat() / h)
        imageMatrix = Matrix().apply {
            postRotate(rotationDegrees, d.intrinsicWidth / 2f, d.intrinsicHeight / 2f)
            postTranslate((w - d.intrinsicWidth) / 2f, (h - d.intrinsicHeight) / 2f)
            postScale(scale, scale)
            postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f)
        }
    }

    /** Turns the shown image by [degrees] (quarter turns). */
    fun rotateImage(degrees: Float) {
        rotationDegrees = (rotationDegrees + degrees) % 360f
        savedMatrix = null
        applyMatrix()
    }

    /** Pixel size of the shown (possibly downsampled) bitmap, whatever the screen density. */
    val originalImageSize: Size
        get() = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.let { Size(it.width, it.height) } ?: imageSize

    /** The selected region in the shown bitmap's pixels: the whole image (there is no frame to drag). */
    fun getUserSelectedRegionAdjusted(): Rect = Rect(0, 0, originalImageSize.width, originalImageSize.height)
}
