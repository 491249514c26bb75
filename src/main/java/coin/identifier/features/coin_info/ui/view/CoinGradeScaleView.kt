/*
 * Draws a row of evenly spaced dots on a rounded red-to-green gradient bar, with one dot drawn as
 * a larger white ring to mark the selected position. The dot count and the selected index are read
 * from XML attributes at construction and can be changed later through their setters, each of
 * which triggers a redraw. Dot positions come from the current width, so selectedDotOffset only
 * gives a meaningful value once the view has been laid out.
 */
package coin.identifier.features.coin_info.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.util.dpToPx
import coin.identifier.R

class CoinGradeScaleView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = dpToPx(2)
    }

    /**
     * Only the values read in init are clamped; both setters store whatever they receive.
     */
    var dotsCount = 10
        set(count) {
            field = count
            invalidate()
        }

    var selectedDotIndex = 0
        set(index) {
            field = index
            invalidate()
        }

    private val dotRadius = dpToPx(1)
    private val selectedDotRadius = dpToPx(4)
    private val horizontalPadding = dpToPx(6)

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.CoinGradeScaleView).apply {
            // Attributes are read by position within the styleable array, falling back to the
            // current field values when absent.
            dotsCount = getInt(0, dotsCount).coerceIn(1, 100)
            // This runs after dotsCount is set, so the index is clamped against the count that was
            // just read.
            selectedDotIndex = getInt(1, selectedDotIndex).coerceIn(0, dotsCount - 1)
            // The TypedArray has to be recycled once its values have been copied out.
            recycle()
        }

        background = GradientDrawable().apply {
            colors = intArrayOf(
                Color.parseColor("#e94d4e"),
                Color.parseColor("#ea9f4e"),
                Color.parseColor("#e9e34f"),
                Color.parseColor("#8aeb50"),
                Color.parseColor("#3ea71b"),
                Color.parseColor("#048042"),
            )

            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            gradientType = GradientDrawable.LINEAR_GRADIENT
            shape = GradientDrawable.RECTANGLE

            cornerRadius = dpToPx(6)
        }
    }

    /**
     * This uses the same spacing formula as onDraw. For example, with padding 18px, width 318 and
     * 11 dots, the step is (318-36)/10 = 28.2, so index 5 sits at 18+141 = 159. With a single dot
     * the divisor is held at 1, which puts that dot at the left padding.
     */
    val selectedDotOffset: Float
        get() = horizontalPadding + selectedDotIndex * ((width - 2 * horizontalPadding) / (dotsCount - 1).coerceAtLeast(1))

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Keep this in step with selectedDotOffset, or anything positioned from that offset will
        // drift away from the ring.
        val oneStep = (width - 2 * horizontalPadding) / (dotsCount - 1).coerceAtLeast(1)
        val y = height / 2f

        val sequence = 0 until dotsCount
        for (i in sequence) {
            val x = horizontalPadding + i * oneStep
            val paint: Paint
            val radius: Float
            // If selectedDotIndex falls outside 0 until dotsCount, every dot is drawn small and
            // filled.
            if (i == selectedDotIndex) {
                radius = selectedDotRadius
                paint = strokePaint
            } else {
                radius = dotRadius
                paint = fillPaint
            }
            canvas.drawCircle(x, y, radius, paint)
        }
    }
}
