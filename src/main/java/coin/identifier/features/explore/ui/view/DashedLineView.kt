/*
 * Draws one horizontal dashed line across the view's full width at its vertical center. The color,
 * stroke width, dash length and gap are read from XML attributes.
 */
package coin.identifier.features.explore.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import coin.identifier.R

import app.util.dpToPx

class DashedLineView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {

    val paint = Paint().apply {
        style = Paint.Style.STROKE
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView, 0, 0)

        // Styleable indices: 0 dash length, 1 dash gap, 2 line color, 3 stroke width
        paint.color = array.getColor(2, Color.BLACK)
        // When an attribute is absent, the defaults are black, a 1dp stroke, and 1dp dashes
        // separated by 8dp gaps.
        paint.strokeWidth = array.getDimension(3, dpToPx(1))

        val dashWidth = array.getDimension(0, dpToPx(1))
        val dashHeight = array.getDimension(1, dpToPx(8))
        // The intervals alternate drawn and skipped lengths, and phase 0 starts the pattern with a
        // dash at the left edge.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashHeight), 0f)

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(0f, height/2f, width.toFloat(), height/2f, paint)
    }
}
