package banner

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner

/**
 * Hands the touches on the banner's card to the banner's gesture detector. A swipe that ends
 * without a fling strong enough to dismiss the card lets the card spring back and unlocks the
 * direction.
 */
class BannerTouchListener(private val banner: FloatingSubscriptionBanner) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val handled = banner.gestureDetector.onTouchEvent(event)
        val ended = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        // swipeState 1 is the dismiss animation, which the fling has started.
        if (ended && banner.swipeState != 0 && banner.swipeState != 1) {
            banner.swipeState = 0
            banner.cardView.animate().translationX(0f).translationY(0f).setDuration(150).start()
        }
        return handled || ended
    }
}
