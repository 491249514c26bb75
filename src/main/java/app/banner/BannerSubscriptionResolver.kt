package app.banner

import app.billing.NativeVariant

/** The paywall's banner state: the launch special offer was shown (AppLaunchBannerChecker). */
interface BannerSubscriptionResolver {

    fun markSpecialOfferShown()

    /** Whether the paywall shows a variant other than the default one (the launch special offer was marked). */
    fun isDynamicVariant(): Boolean

    /** The variant the native paywall shows. */
    fun setActiveVariant(variant: NativeVariant)

    /** The variant the onboarding's paywall shows. */
    fun getOnboardingVariant(): NativeVariant
}
