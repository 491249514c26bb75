/*
 * Collapses a TextView to maxLinesToCollapse lines ending in an ellipsis, or expands it to full
 * height, animating the height through one ValueAnimator. The setText override records every text
 * as originalText. onLayout then shows an ellipsized copy through setTextNoCaching, which skips
 * that recording, so the full text survives. When an expand animation ends, its listener puts
 * originalText back.
 */
package coin.identifier.core.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import coin.identifier.core.R

/**
 * TextView with optional expand/collapse animation.
 *
 */
class CollapsingTextView constructor(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {
    private val animator = ValueAnimator.ofInt(-1, -1).setDuration(DEFAULT_ANIMATION_DURATION_MS.toLong())
    private var originalText: CharSequence? = null

    /**
     * Ellipsize the last visible line when collapsed.
     */
    var ellipsizeLastLine: Boolean = true

    var isExpanded: Boolean = false
        private set

    /**
     * While collapsed, a new limit is applied to maxLines at once. isCollapsed is read before the
     * field changes, so it compares against the old limit.
     */
    var maxLinesToCollapse: Int = 2
        set(value) {
            if (isCollapsed) {
                maxLines = value
            }

            field = value
        }

    /**
     * Derived only from maxLines, so code that sets maxLines to the same number also makes the
     * view count as collapsed.
     */
    val isCollapsed: Boolean
        get() = maxLines == maxLinesToCollapse

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CoinTextView)
        // Reads the maxLinesToCollapse attribute with a default of 2. The view then starts
        // collapsed to that limit.
        maxLinesToCollapse = attributes.getInt(R.styleable.CoinTextView_maxLinesToCollapse, 2)
        attributes.recycle()

        maxLines = maxLinesToCollapse
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener {
            layoutParams.height = (it.animatedValue as Int)
            requestLayout()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Restores the full text after expanding, replacing any ellipsized copy shown
                // while collapsed.
                if (isExpanded) {
                    text = originalText
                }
            }
        })
    }

    /**
     * Animate height change if text is longer than [maxLinesToCollapse].
     * @param expanded if true, text view will be collapsed to [maxLinesToCollapse] lines, otherwise it will be expanded to full height
     * @param animated if true, text view transition with animation, otherwise transition instantly
     */
    fun animateCollapsed(expanded: Boolean, animated: Boolean) {
        // end() jumps to the final height and fires onAnimationEnd before the new transition is
        // decided.
        if (animator.isRunning) {
            animator.end()
        }

        // Does nothing when the text fits within the limit or the requested state already holds,
        // for example expanded true while already collapsed.
        if (lineCount <= maxLinesToCollapse || expanded == isCollapsed) {
            return
        }

        animator.duration =
            (if (animated) DEFAULT_ANIMATION_DURATION_MS else 0).toLong()

        val targetHeight: Int

        if (expanded) {
            // This is the height of the first maxLinesToCollapse lines plus padding. With a limit
            // of 2, it uses the bottom of line index 1.
            targetHeight =
                compoundPaddingTop + layout.getLineBottom(maxLinesToCollapse - 1) + layout.bottomPadding + compoundPaddingBottom
            isExpanded = false
            maxLines = maxLinesToCollapse
        } else {
            targetHeight =
                compoundPaddingTop + layout.height + compoundPaddingBottom
            isExpanded = true
            // Lifts the line limit so the full layout height can be measured and shown.
            maxLines = Int.MAX_VALUE
        }

        animator.setIntValues(height, targetHeight)
        animator.start()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        val maxLinesToCollapse = maxLinesToCollapse
        if (lineCount <= maxLinesToCollapse) {
            // for text that doesn't exceed max lines count always show original text.
            originalText?.let { text = it }
            return
        }

        // Ellipsize only in a settled collapsed state.
        if (animator.isRunning || !this.isCollapsed) {
            return
        }

        applyEllipsis()
    }

    private fun applyEllipsis() {
        var builder = originalText ?: return
        if (ellipsizeLastLine) {
            val maxLinesToCollapse = maxLinesToCollapse
            val start = layout.getLineStart(maxLinesToCollapse - 1)
            val end = layout.getLineEnd(maxLinesToCollapse - 1)
                .coerceAtMost(builder.lastIndex)
            val lastLine = builder.subSequence(start, end).toString()
            // Works on a copy, so originalText keeps the full text.
            builder = SpannableStringBuilder(builder)

            // The cut depends on how the last visible line ends. A line under four characters is
            // replaced whole; a trailing surrogate drops two characters; a surrogate just before
            // the end drops three; otherwise four are dropped. For example, a last line "Tails
            // side" becomes "Tails ...".
            if (lastLine.length < 4) {
                // Last line is too short: replace it entirely
                builder.replace(start, end, "...\n")
            } else if (lastLine[lastLine.lastIndex].isSurrogate()) {
                // Replace emoji (Utf16) + "..."
                builder.replace(end - 2, end, "...\n")
            } else if (lastLine.length > 1 && lastLine[lastLine.lastIndex - 1].isSurrogate()) {
                // Replace emoji (Utf16) + "...."
                builder.replace(end - 3, end, "...\n")
            } else {
                // Replace 4 symbols word with "..."
                builder.replace(end - 4, end, "...\n")
            }
        }

        setTextNoCaching(builder)
    }

    private fun setTextNoCaching(text: CharSequence) {
        super.setText(text, TextView.BufferType.NORMAL)
    }

    /**
     * Every text set from outside lands here and becomes the new originalText, including the
     * assignments in onLayout and in the animator listener.
     */
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        this.originalText = text
        super.setText(text, type)
    }

    private companion object {
        const val DEFAULT_ANIMATION_DURATION_MS: Int = 200
    }
}
