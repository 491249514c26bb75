package coin.identifier.features.base.camera.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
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

    /** Size of the shown (possibly downsampled) bitmap. */
    val originalImageSize: Size
        get() = drawable?.let { Size(it.intrinsicWidth, it.intrinsicHeight) } ?: Size(0, 0)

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
