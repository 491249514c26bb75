package repository

import app.config.LaunchBannerConfig
import app.config.RecognitionLimit
import coin.identifier.core.data.model.remoteconfig.PushNotificationsPermissionPlaceConfig
import coin.identifier.core.data.model.remoteconfig.RateUsConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * The remote settings the app reads: limits of the free plan, rate-us and permission prompts, the launch
 * banner, A/B groups, the gift guide and the mandatory update. Until the first fetch ends, values are the
 * in-app defaults.
 */
interface RemoteConfigRepository {

    /** True once the first fetch attempt ended (success, failure or timeout). */
    val initializedFlow: StateFlow<Boolean>

    suspend fun awaitInitialized(): RemoteConfigRepository

    val isOnboardingSurveyStep: Boolean
    val identificationsLimit: RecognitionLimit
    val collectionsLimit: RecognitionLimit
    val coinsLimit: RecognitionLimit
    val rateUsFirstRec: RateUsConfig
    val rateUsSecondRec: RateUsConfig
    val rateUsThirdLaunch: RateUsConfig
    val rateUsFirstAdded: RateUsConfig
    val limitSettings: LaunchBannerConfig
    val priceTestGroup: Int
    val controlGroup: Int
    val pushNotificationsConfig: PushNotificationsPermissionPlaceConfig
    val isGiftGuideEnabled: Boolean
    val giftGuideTime: Int
    val mandatoryUpdateVersionCode: Int
}
