/*
 * Turns int animation steps into fake drags on a pager, moving it by each step's change.
 */
package viewext

import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class ViewPagerScrollListener(private val lastValue: Ref.IntRef, private val viewPager: ViewPager2) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val currentValue = valueAnimator.animatedValue as Int
        val delta = currentValue - lastValue.element
        // The values 0, 30 and 75 give drags of -30 and then -45.
        viewPager.fakeDragBy(-delta.toFloat())
        lastValue.element = currentValue
    }

}
