package callbacks

import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner

/**
 * End action of the banner's dismiss animation: the card is off screen, so the banner's
 * dismiss listener is told. [action] names the end action (6: swiped away).
 */
class AnimationTask(private val banner: FloatingSubscriptionBanner, private val action: Int) : Runnable {
    override fun run() {
        if (action == 6) banner.dismissListener?.onDismiss()
    }
}
