/*
 * Sends user properties to Amplitude analytics once remote config is ready. It maps the three
 * limits to UI states through the view model. It passes A/B test, alert, gift guide and control
 * group values straight from the config. It adds the device theme and the current language, and
 * finally the offer settings taken from the config's limit settings.
 */
package app.main

import kotlinx.coroutines.CoroutineScope

class TrackConfigUserPropertiesCoroutine(
    private val viewModel: MainActivityStartViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the config is initialized, so every property below comes from this one
        // loaded config object.
        val config = viewModel.remoteConfigRepository.awaitInitialized()
        val amplitude = viewModel.amplitudeAnalytics

        // The identification, collection and coin limits all share mapUserState, so a non-Count
        // limit is sent as the empty state.
        amplitude.setIdentificationsLimit(
            viewModel.mapUserState(
                config.identificationsLimit
            )
        )

        amplitude.setCollectionsLimit(
            viewModel.mapUserState(
                config.collectionsLimit
            )
        )

        amplitude.setCoinsLimit(
            viewModel.mapUserState(
                config.coinsLimit
            )
        )

        amplitude.setAbtestOnboardingSurveyStep(
            config.isOnboardingSurveyStep
        )

        amplitude.setAbtestPricetest(
            config.priceTestGroup
        )

        // The permission place is sent as its value field, not as the object.
        amplitude.setPushNotificationsAlert(
            config.pushNotificationsConfig.value
        )

        amplitude.setGiftGuideAlert(
            config.isGiftGuideEnabled
        )

        amplitude.setGiftGuideTime(
            config.giftGuideTime
        )

        amplitude.setAndControlGroup(
            config.controlGroup
        )

        // Theme and language come from the device and language repositories, not from remote
        // config.
        amplitude.setAppTheme(
            viewModel.deviceInfoRepository.isDarkMode()
        )

        // This reads the language once, at call time. Later changes reach Amplitude through
        // LangChangeCollector.
        val langCode =
            viewModel.langRepository.getLangFlow().value.langWithSuffix

        amplitude.setAppLanguage(langCode)

        val launchBannerConfig =
            config.limitSettings

        // specialOfferEnabled feeds specialOffer, and the launch banner fields feed the
        // launchOffer parameters.
        amplitude.setOfferParams(
            specialOffer = launchBannerConfig.specialOfferEnabled,
            launchOffer = launchBannerConfig.launchBannerEnabled,
            launchOfferCount = launchBannerConfig.startLaunchSessionCount,
            launchOfferFrequency = launchBannerConfig.launchSessionFrequency,
            launchOfferDelay = launchBannerConfig.launchDelay
        )
    }
}
