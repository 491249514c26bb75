/*
 * A frame holding one subscription card that can be tapped, dragged sideways or dragged downward,
 * and flung off screen. Touches on the card go to a BannerTouchListener built with this banner.
 * The gesture detector's listener turns scrolls into card translation and flings into an exit
 * animation. swipeState records the drag: it starts at 0, the first qualifying scroll locks it to
 * horizontal or downward, and later scrolls move the card only along that axis. A dismissing fling
 * sets swipeState to DISMISS_ANIMATION before animating, and the animation ends with an
 * AnimationTask built with this banner.
 */
package coin.identifier.core.ui.view.subs

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.marginBottom
import androidx.core.view.marginStart
import banner.BannerTouchListener
import banner.DismissListener
import app.ui.binding3.SubscriptionBannerBinding
import callbacks.AnimationTask
import coin.identifier.core.R
import kotlin.math.abs
import kotlin.math.max
import androidx.viewbinding.ViewBindings as ViewFinder

@SuppressLint("ClickableViewAccessibility")
class FloatingSubscriptionBanner(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val binding: SubscriptionBannerBinding

    var dismissListener: DismissListener? = null
    /**
     * 0 means no direction has been chosen yet; the other values are the companion constants.
     */
    var swipeState = 0
    var dismissed = false
    val cardView: SubscriptionBannerCard
        get() = binding.subscriptionCard

    val gestureDetector: GestureDetector
    /**
     * A getter, so every read builds a new listener object; init reads it once to create
     * gestureDetector.
     */
    private val simpleGestureListener: GestureDetector.SimpleOnGestureListener
        get() = object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(event: MotionEvent): Boolean {
                // Returning true from onDown lets the detector go on reporting scroll and fling
                // events for this gesture.
                return true
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // A tap confirmed as single, and not the start of a double tap, is forwarded as a
                // click on the card.
                binding.subscriptionCard.performClick()
                return true
            }

            override fun onScroll(
                firstEvent: MotionEvent?,
                event: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Without the initial down event no offset can be computed, so the scroll is
                // consumed and ignored.
                firstEvent ?: return true
                when (swipeState) {
                    0 -> {
                        // A move more horizontal than vertical locks the drag sideways. Otherwise
                        // a negative distanceY, which means the finger moved down, locks it
                        // vertical. An upward first move leaves the state at 0. For example,
                        // distanceX -12 and distanceY 3 picks sideways.
                        if (abs(distanceX) > abs(distanceY)) {
                            swipeState = LEFT_OR_RIGHT
                            val trans = event.rawX - firstEvent.rawX
                            // Uses the total raw offset from the first touch, not the per-event
                            // distance, so the card follows the finger.
                            binding.subscriptionCard.translationX = trans
                        } else if (distanceY < 0) {
                            swipeState = DOWN_OR_UP
                            val trans = event.rawY - firstEvent.rawY
                            // Clamped at 0 so the card moves down but never above its resting
                            // place; a raw offset of -30 gives 0.
                            binding.subscriptionCard.translationY = max(trans, 0f)
                        }
                    }
                    LEFT_OR_RIGHT -> {
                        val trans = event.rawX - firstEvent.rawX
                        binding.subscriptionCard.translationX = trans
                    }
                    DOWN_OR_UP -> {
                        val trans = event.rawY - firstEvent.rawY
                        binding.subscriptionCard.translationY = max(trans, 0f)
                    }
                }
                return true
            }

            override fun onFling(
                firstEvent: MotionEvent?,
                event: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                firstEvent ?: return true
                // Only sideways flings, or vertical flings ending below their start, dismiss the
                // card. Any other fling is consumed and leaves the card where the drag left it.
                if (swipeState == LEFT_OR_RIGHT ||
                    (swipeState == DOWN_OR_UP && event.rawY > firstEvent.rawY)) {
                    val previousState = swipeState
                    // Set before animating so later scroll events match no branch and stop moving
                    // the card.
                    swipeState = DISMISS_ANIMATION
                    // Runs a 100 ms accelerating animation whose end action is an AnimationTask
                    // for this banner.
                    binding.subscriptionCard.animate()
                        .setDuration(100)
                        .setInterpolator(AccelerateInterpolator())
                        .apply {
                            when (previousState) {
                                LEFT_OR_RIGHT -> {
                                    // Width plus start margin moves the card fully off the side it
                                    // was dragged toward; width 300 and margin 16 give 316 or
                                    // -316.
                                    val width = binding.subscriptionCard.width + binding.subscriptionCard.marginStart
                                    val pos = width.toFloat()
                                    if (binding.subscriptionCard.translationX > 0) translationX(pos)
                                    else translationX(-pos)
                                }
                                DOWN_OR_UP -> {
                                    val height =
                                        binding.subscriptionCard.height + binding.subscriptionCard.marginBottom
                                    // Height plus bottom margin plus this frame's bottom padding
                                    // puts the card past the frame's bottom edge.
                                    val pos = height + paddingBottom
                                    translationY(pos.toFloat())
                                }
                            }
                        }
                        .withEndAction(AnimationTask(this@FloatingSubscriptionBanner, 6))
                        .setStartDelay(0)
                        .start()
                }
                return true
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.subscription_banner, this)
        val card = ViewFinder.findChildViewById(this, 2131297216) as SubscriptionBannerCard?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297216))
        binding = SubscriptionBannerBinding(this, card)
        gestureDetector = GestureDetector(context, simpleGestureListener)
        // Keeps the card drawn while it is translated across the frame's padding.
        clipToPadding = false
        // Touch handling is installed on the card, not on this frame.
        binding.subscriptionCard.setOnTouchListener(
            BannerTouchListener(
                this
            )
        )
    }

    fun setBannerCardOnDismissListener(listener: DismissListener) {
        // Same effect as assigning dismissListener directly.
        dismissListener = listener
    }

    private companion object {
        /**
         * Nonzero swipe states; the idle state 0 has no constant.
         */
        const val DISMISS_ANIMATION = 1
        const val LEFT_OR_RIGHT = 2
        const val DOWN_OR_UP = 3
    }
}
