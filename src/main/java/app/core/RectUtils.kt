/*
 * Geometry helpers: map a rect back through the inverse of a matrix, read the shorter side of
 * rects and sizes, and turn a float rect into an integer square clipped to an image.
 */
package app.core

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import kotlin.math.max
import kotlin.math.min

fun transformRect(rect: Rect, matrix: Matrix): RectF {
    val newToOld = Matrix()
    // invert returns false for a singular matrix, and the method throws instead of mapping.
    if (!matrix.invert(newToOld)) {
        throw IllegalStateException("matrix cannot be inverted")
    }
    val transformed = RectF(rect)
    newToOld.mapRect(transformed)
    return transformed
}

val RectF.minSide: Float
    get() = min(width(), height())

fun Rect.minSide(): Int = min(width(), height())

val Size.minSide: Int
    get() = min(width, height)

fun Size.toRectF(): RectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

fun RectF.toClippedRect(imageSize: Size): Rect {
    val boundingRect = Rect()
    roundOut(boundingRect)

    val left = max(boundingRect.left, 0)
    val top = max(boundingRect.top, 0)
    // The side is taken before clipping. Example: a 100-wide box at left 950 in a 1000-wide image
    // shrinks to a side of 50.
    var side = boundingRect.minSide()
    if (left + side > imageSize.width) {
        side = imageSize.width - left
    }
    if (top + side > imageSize.height) {
        side = imageSize.height - top
    }
    return Rect(left, top, left + side, top + side)
}
