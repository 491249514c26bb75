package hometab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.widget.NestedScrollView
import java.lang.ref.WeakReference

/** Runs [onScrollEnd] when the scroll animation is cancelled while its scroll view still exists. */
class ScrollAnimationCancelListener(
    private val scrollView: WeakReference<NestedScrollView>,
    private val onScrollEnd: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        if (scrollView.get() != null) onScrollEnd()
    }
}
