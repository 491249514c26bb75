package coin.identifier.core.utils.managers

import android.app.Activity

/** The user's consent (Google's User Messaging Platform): asking for it, the consent form and the privacy options. */
interface IGoogleUmpManager {

    enum class ConsentStatus { UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED }

    /** Debug settings for a consent request: the hashed ids of test devices. */
    data class DebugParams(val testDeviceHashedIds: List<String>)

    val consentStatus: ConsentStatus
    val isPrivacyOptionsRequired: Boolean
    val isConsentFormLoaded: Boolean

    suspend fun requestConsentInfoUpdate(activity: Activity, testDeviceHashedIds: DebugParams?): Result<Unit>
    suspend fun loadConsentForm(): Result<Unit>
    suspend fun showConsentForm(activity: Activity): Result<Unit>
    suspend fun loadAndShowConsentFormIfRequired(activity: Activity): Result<Unit>
    suspend fun showPrivacyOptionsForm(activity: Activity): Result<Unit>
}
