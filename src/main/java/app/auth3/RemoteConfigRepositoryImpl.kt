/*
 * Exposes app settings read from Firebase Remote Config, each read lazily on first access under
 * its key with a "_prod" suffix. Construction applies the fetch interval and the XML defaults,
 * then launches a background fetch-and-activate limited to 5 seconds. Whatever the outcome,
 * initializedState then becomes true, which releases awaitInitialized. String settings pass
 * through createLazyConfig and LazyRemoteStringProvider into parsers that fall back to defaults on
 * unknown text. Each lazy value is cached at its first read, so a property read before activation
 * keeps that value for the life of this instance.
 */
package app.auth3

import coin.identifier.app.BuildConfig
import coin.identifier.app.R
import coin.identifier.core.data.model.remoteconfig.PushNotificationsPermissionPlaceConfig
import coin.identifier.core.data.model.remoteconfig.RateUsConfig
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import app.config.LaunchBannerConfig
import app.config.RecognitionLimit
import repository.RemoteConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class RemoteConfigRepositoryImpl(scope: CoroutineScope) : RemoteConfigRepository {

    val remoteConfig = Firebase.remoteConfig.apply {
        val configSettings = remoteConfigSettings {
            // Debug builds may fetch on every call; other builds reuse a fetched config for up to
            // 86400 seconds, one day.
            minimumFetchIntervalInSeconds = if (BuildConfig.DEBUG) 0L else 86400L
        }
        setConfigSettingsAsync(configSettings)
        setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private val initializedState = MutableStateFlow(false)
    override val initializedFlow = initializedState.asStateFlow()
    /**
     * Suspends until the flag is true; because initializedState is a StateFlow, a call made after
     * init returns at once. apply returns this repository.
     */
    override suspend fun awaitInitialized() = apply { initializedState.filter { it }.first() }

    override val isOnboardingSurveyStep by lazy {
        remoteConfig.getBoolean("and_abtest_onboarding_survey_step_prod")
    }
    /**
     * The provider appends "_prod", so this reads "and_identifications_limit_prod".
     */
    override val identificationsLimit by createLazyConfig("and_identifications_limit", ::parseLimit)
    override val collectionsLimit by createLazyConfig("and_collections_limit", ::parseLimit)
    override val coinsLimit by createLazyConfig("and_coins_limit", ::parseLimit)
    override val rateUsFirstRec by createLazyConfig("and_rate_us_1st_rec", ::parseRateUsConfig)
    override val rateUsSecondRec by createLazyConfig("and_rate_us_2nd_rec", ::parseRateUsConfig)
    override val rateUsThirdLaunch by createLazyConfig("and_rate_us_3rd_launch", ::parseRateUsConfig)
    override val rateUsFirstAdded by createLazyConfig("and_rate_us_1st_added", ::parseRateUsConfig)
    override val limitSettings: LaunchBannerConfig by lazy {
        LaunchBannerConfig(
            remoteConfig.getBoolean("and_special_offer_prod"), remoteConfig.getBoolean("and_launch_offer_prod"),
            remoteConfig.getLong("and_launch_offer_count_prod").toInt(), remoteConfig.getLong("and_launch_offer_frequency_prod").toInt(),
            remoteConfig.getLong("and_launch_offer_delay_prod")
        )
    }
    override val priceTestGroup by lazy {
        remoteConfig.getLong("and_abtest_pricetest_prod").toInt()
    }
    override val controlGroup by lazy {
        remoteConfig.getLong("and_control_group_prod").toInt()
    }
    override val pushNotificationsConfig by createLazyConfig(
        "and_push_notifications",
        PushNotificationsPermissionPlaceConfig::valueOf
    )
    override val isGiftGuideEnabled: Boolean by lazy {
        remoteConfig.getBoolean("and_gift_guide_prod")
    }
    override val giftGuideTime: Int by lazy {
        remoteConfig
            .getLong("and_gift_guide_time_prod").toInt()
    }
    val updateVersionCode: Int by lazy {
        remoteConfig
            .getLong("and_update_version_code_prod").toInt()
    }
    override val mandatoryUpdateVersionCode: Int by lazy {
        remoteConfig
            .getLong("and_mandatory_update_version_code_prod").toInt()
    }

    /**
     * The provider becomes the lazy initializer, so the read and the transform run once on first
     * access, in lazy's default synchronized mode.
     */
    fun <T> createLazyConfig(key: String, transform: (String) -> T): Lazy<T> =
        lazy(LazyRemoteStringProvider(this, key, transform))

    companion object {
        // Example: "unlim" gives Unlimited, "10_lt" gives Count(10), and "abc_lt" or "10" give
        // Count(3).
        fun parseLimit(limitString: String): RecognitionLimit {
            val defaultLimit = RecognitionLimit.Count(3)
            return when {
                limitString == "unlim" -> {
                    RecognitionLimit.Unlimited.instance
                }
                limitString.endsWith("_lt") -> {
                    limitString
                        .removeSuffix("_lt")
                        .toIntOrNull()
                        ?.let { RecognitionLimit.Count(it) }
                        ?: defaultLimit
                }
                else -> defaultLimit
            }
        }

        // Compares each entry's value with the string, ignoring case, and the first match wins; no
        // match gives OFF.
        fun parseRateUsConfig(rateUsConfigString: String) =
            RateUsConfig.entries.firstOrNull { it.value.equals(rateUsConfigString, true) }
                ?: RateUsConfig.OFF
    }

    init {
        scope.launch(Dispatchers.IO) {
            // A timeout yields null and a failed fetch yields a failure Result; neither one skips
            // the next step.
            withTimeoutOrNull(5000L) { runCatching { remoteConfig.fetchAndActivate().await() } }
                .also { Timber.tag("FirebaseRemoteConfig").d("fetch remote config: result=${it?.isSuccess ?: "Timeout"}") }
            // Set even after a timeout or failure, so callers waiting in awaitInitialized are not
            // left suspended when the fetch does not succeed.
            initializedState.value = true
        }
    }
}
