package app.banner

/** The paywall's banner state: the launch special offer was shown (AppLaunchBannerChecker). */
interface BannerSubscriptionResolver {

    fun markSpecialOfferShown()
}
