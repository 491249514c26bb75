package app.callback2

import coin.identifier.core.ui.view.subs.FloatingSubscriptionBanner

/** End action of the banner card's fade-in ([action] 6): the card is no longer animating in. */
class CardEndActionRunnable(private val banner: FloatingSubscriptionBanner, private val action: Int) : Runnable {
    override fun run() {
        if (action == 6) banner.dismissed = false
    }
}
