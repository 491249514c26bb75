package app.tasks

import app.subscription.banner.FloatingBannerBehaviour
import banner.DismissListener

/** A swiped-away banner card hides the banner on its screen's view model. */
class BannerCardDismissListener(private val behaviour: FloatingBannerBehaviour) : DismissListener {
    override fun onDismiss() = behaviour.subscriptionBannerViewModel.hideBanner()
}
