package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Wraps a page-scroll animation of [viewPager] in a fake drag: the drag begins when the animation
 * starts; when it ends (a cancelled animation ends too) the drag ends and [onEnd] runs.
 */
class ScrollAnimatorListener(
    private val viewPager: ViewPager2,
    private val onEnd: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        viewPager.beginFakeDrag()
    }

    override fun onAnimationEnd(animation: Animator) {
        viewPager.endFakeDrag()
        onEnd()
    }
}
