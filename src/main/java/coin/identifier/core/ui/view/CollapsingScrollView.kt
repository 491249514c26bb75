/*
 * Animates the scroll view's own height between showing only its first few content children and
 * showing the whole content. setCollapsed takes the target height from the single child container
 * as last laid out. It then drives one shared ValueAnimator, whose listener writes each frame into
 * layoutParams.height and requests layout. onTouchEvent never consumes touch events.
 */
package coin.identifier.core.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ScrollView

class CollapsingScrollView constructor(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs) {
    /**
     * Placeholder heights; setCollapsed always sets the real start and end before starting.
     */
    private val animator = ValueAnimator.ofInt(-1, -1).setDuration(DEFAULT_ANIMATION_DURATION_MS.toLong())

    var isCollapsed: Boolean = false
    /**
     * Number of leading children kept visible when collapsed. Values above the child count are
     * capped by the minOf below.
     */
    var shownCollapsedItemCount: Int = 1

    /**
     * Get the only child of [ScrollView].
     */
    private val container: ViewGroup
        get() = getChildAt(0) as ViewGroup

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation: ValueAnimator ->
            layoutParams.height = (animation.animatedValue as Int)
            requestLayout()
        }
    }

    fun setCollapsed(collapsed: Boolean, animate: Boolean) {
        if (animator.isRunning) {
            // Ending first snaps any running animation to its final height, so the new animation
            // starts from a settled value.
            animator.end()
        }
        isCollapsed = collapsed
        animator.duration =
            (if (animate) DEFAULT_ANIMATION_DURATION_MS else 0).toLong()
        val targetHeight: Int

        if (isCollapsed) {
            val childCount: Int = container.childCount

            // Sum height of N first children.
            var viewsHeightSum = 0
            // For example, with shownCollapsedItemCount 3 and only two children, just those two
            // heights are summed.
            val childCountToMeasure: Int = minOf(
                shownCollapsedItemCount,
                childCount
            )
            for (i in 0 until childCountToMeasure) {
                val child: View = container.getChildAt(i)
                viewsHeightSum += child.height
            }
            targetHeight = viewsHeightSum
        } else {
            // Uses the container's last laid-out height, which reads zero before the first layout
            // pass.
            targetHeight = container.height
        }

        // Starts from the view's current height. When animate is false the duration is zero, so
        // the jump is immediate.
        animator.setIntValues(height, targetHeight)
        animator.start()
    }

    /**
     * Touch events are never handled by this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    private companion object {
        const val DEFAULT_ANIMATION_DURATION_MS: Int = 200
    }
}
