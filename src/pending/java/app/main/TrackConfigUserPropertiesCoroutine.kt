package app.main

import kotlinx.coroutines.CoroutineScope

class TrackConfigUserPropertiesCoroutine(
    private val viewModel: MainActivityStartViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Every property below comes from this single fetched config.
        val config = viewModel.remoteConfigRepository.fetchConfig()
        val amplitude = viewModel.amplitudeAnalytics

        // Each limit is mapped through mapUserState. Unlimited becomes the empty state and a count
        // becomes a loaded state with maxCount.
        amplitude.setRecognitionLimit(
            viewModel.mapUserState(
                config.getRecognitionLimit()
            )
        )

        amplitude.setPremiumRecognitionLimit(
            viewModel.mapUserState(
                config.getPremiumRecognitionLimit()
            )
        )

        amplitude.setTrialRecognitionLimit(
            viewModel.mapUserState(
                config.getTrialRecognitionLimit()
            )
        )

        amplitude.setOnboardingType(
            config.getOnboardingType()
        )

        amplitude.setPaywallType(
            config.getPaywallType()
        )

        // The paywall design is sent as its value field, not as the object.
        amplitude.setPaywallDesign(
            config.getPaywallDesign().value
        )

        amplitude.setSubscriptionOffer(
            config.getSubscriptionOffer()
        )

        amplitude.setPriceGroup(
            config.getPriceGroup()
        )

        amplitude.setReviewPromptType(
            config.getReviewPromptType()
        )

        amplitude.setDeviceInfo(
            viewModel.deviceInfoRepository.getDeviceInfo()
        )

        // Reads the language once at this moment. Later changes are sent by LangChangeCollector
        // only when the instance changes.
        val langCode =
            viewModel.langRepository.getLangFlow().value.langWithSuffix

        amplitude.setLanguage(langCode)

        val launchBannerConfig =
            config.getLaunchBannerConfig()

        // All five banner fields come from the same config object, so they are reported together.
        amplitude.setLaunchBannerConfig(
            isSpecialOfferEnabled = launchBannerConfig.specialOfferEnabled,
            isLaunchBannerConfigEnabled = launchBannerConfig.launchBannerEnabled,
            startLaunchSessionCount = launchBannerConfig.startLaunchSessionCount,
            launchSessionFrequency = launchBannerConfig.launchSessionFrequency,
            launchDelay = launchBannerConfig.launchDelay
        )
    }
}
