package coin.identifier.features.base.camera.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.Size
import androidx.appcompat.widget.AppCompatImageView

/**
 * The crop screen's image view, written from its callers: it shows the picked image, turns it by
 * quarter turns and keeps its transformation matrix across view recreation. It has no crop frame
 * to drag: the selected region is the whole shown image (at least the minimum crop side).
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var minCropSide = 0
    private var rotationDegrees = 0f

    init {
        // The image is placed by its matrix (the saved transformation), not scaled to the view.
        scaleType = ScaleType.MATRIX
    }
    /** Pixel size of the shown (possibly downsampled) bitmap, whatever the screen density. */
    val originalImageSize: Size
        get() = when (val shown = drawable) {
            is BitmapDrawable -> Size(shown.bitmap.width, shown.bitmap.height)
            null -> Size(0, 0)
            else -> Size(shown.intrinsicWidth, shown.intrinsicHeight)
        }

    fun setMinCropSide(side: Int) {
        minCropSide = side
    }

    fun getCurrentTransformationMatrix(): Matrix = Matrix(imageMatrix)

    fun setSavedMatrix(matrix: Matrix) {
        imageMatrix = matrix
    }

    fun rotateImage(degrees: Float) {
        rotationDegrees = (rotationDegrees + degrees) % 360f
        rotation = rotationDegrees
    }

    /** The selected region in the shown bitmap's pixels: the whole image. */
    fun getUserSelectedRegionAdjusted(): Rect = Rect(0, 0, originalImageSize.width, originalImageSize.height)
}
