package app.ui.anim

import app.ui.anim.t_2
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import coin.identifier.core.ui.view.CollapsingTextView

/**
 * target must be a t_2 for AutoSwitcher and a CollapsingTextView for CollapseAnimator, or the cast
 * throws ClassCastException.
 */
class TextAnimationListener(private val target: Any, private val mode: Int) : AnimatorListenerAdapter() {

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            AutoSwitcher -> {
                super.onAnimationRepeat(animation)
                val autoSwitchHost = target as t_2
                // The index wraps after the last item: with 3 items, 2 becomes 0. An empty f.c
                // throws ArithmeticException here.
                autoSwitchHost.g =
                    (autoSwitchHost.g + 1) % autoSwitchHost.f.c.size
                autoSwitchHost.h = true
            }
            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            CollapseAnimator -> {
                val collapsingTextView = target as CollapsingTextView
                if (collapsingTextView.isCollapsed) {
                    // if text was collapsed, we have to un-collapse it, by setting maxLines back to Integer.MAX_VALUE
                    collapsingTextView.isCollapsing = false
                    collapsingTextView.maxLines = Integer.MAX_VALUE
                    collapsingTextView.setText(collapsingTextView.originalText)
                } else {
                    // Marks a pending collapse so onAnimationEnd applies maxLinesToCollapse and
                    // the ellipsis.
                    collapsingTextView.isCollapsing = true
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            CollapseAnimator -> {
                val collapsingTextView = target as CollapsingTextView

                // Truncates only a view still expanded with a collapse pending; clearing
                // isCollapsing keeps it from running twice.
                if (!collapsingTextView.isCollapsed) {
                    if (collapsingTextView.isCollapsing) {
                        // if text was not collapsed, and was supposed to collapse, then we set the
                        // maxLines back to the set number of maximum lines to collapse to and
                        // apply ellipsis...
                        collapsingTextView.maxLines = collapsingTextView.maxLinesToCollapse
                        collapsingTextView.applyEllipsis()
                        collapsingTextView.isCollapsing = false
                    }
                }

                // set the height back to wrap_content
                val params = collapsingTextView.layoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Reassigning layoutParams makes the view request layout; changing params.height
                // alone would not. This runs after both expanding and collapsing.
                collapsingTextView.layoutParams = params
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    companion object {
        /**
         * Any other mode value falls through to the plain adapter behaviour in every callback.
         */
        const val AutoSwitcher = 0
        const val CollapseAnimator = 1
    }
}
