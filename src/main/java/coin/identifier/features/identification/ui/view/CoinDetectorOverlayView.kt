/*
 * Draws detector boxes as magenta outlines one dp wide over whatever lies under this view.
 * setResults swaps in the new box list and calls invalidate, so the next draw pass scales each
 * box's fractional corners by the view's current width and height.
 */
package coin.identifier.features.identification.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.detection.ObjectDetector

class CoinDetectorOverlayView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    private val boxPaint = Paint().apply {
        style = Paint.Style.STROKE
        // Display density is pixels per dp, so a density of 3 gives a 3 px stroke.
        strokeWidth = context.resources.displayMetrics.density // 1 dp
        color = Color.MAGENTA
    }
    private var detectedBoxes: List<ObjectDetector.DetectionResultBox> = emptyList()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Box coordinates are relative to the view size
        for (box in detectedBoxes) {
            // For example, x1 = 0.25 on a 400 px wide view puts the left edge at 100 px.
            val left = box.x1 * width
            val top = box.y1 * height
            val right = box.x2 * width
            val bottom = box.y2 * height
            canvas.drawRect(left, top, right, bottom, boxPaint)
        }
    }

    fun setResults(boxes: List<ObjectDetector.DetectionResultBox>) {
        detectedBoxes = boxes
        invalidate()
    }
}
