package app.interactor

import android.app.Activity
import billing.ActivityProvider
import billing.connection.FlowProvider
import coin.identifier.core.utils.managers.IGoogleUmpManager
import coin.identifier.core.utils.model.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The user's consent (Google's UMP) for the app's screens: asked once per start with the activity on
 * screen; the start's setup wait and the prompts after a route change wait for it. The members its
 * other users call come with them.
 */
class UserConsentStatusInteractor(
    val googleUmpManager: IGoogleUmpManager,
    applicationScope: CoroutineScope,
    appStateProvider: FlowProvider,
    private val activityProvider: ActivityProvider,
) {
    /** True once this start's consent information has been received (and a required form was shown). */
    private val consentInfoReceived = MutableStateFlow(false)

    init {
        // Asked when the app first comes to the foreground (AppStateTracker), over the activity then on screen.
        applicationScope.launch {
            appStateProvider.flow.first { it == AppState.FOREGROUND }
            val activity = activityProvider.activity
            if (activity != null) showConsentFormIfNeeded(activity) else consentInfoReceived.value = true
        }
    }

    fun consentStatusFlow(): StateFlow<Boolean> = consentInfoReceived.asStateFlow()

    /** Where consent applies, its privacy options are offered (the account's privacy settings row). */
    fun isConsentRequired(): Boolean = googleUmpManager.isPrivacyOptionsRequired

    /** Waits at most [timeMillis] for the consent information; returns either way. */
    suspend fun awaitStatus(timeMillis: Long) {
        withTimeoutOrNull(timeMillis) { consentInfoReceived.first { it } }
    }

    /**
     * Asks UMP for the user's consent information and shows the consent form over [activity] when
     * consent is required; a failed request or form still counts as received, so nothing waits for it
     * longer.
     */
    /** Shows UMP's privacy options form over the activity on screen (the account's privacy settings row). */
    suspend fun showPrivacyOptionsForm(): Result<Unit> {
        val activity = activityProvider.activity ?: return Result.failure(IllegalStateException("No activity on screen"))
        return googleUmpManager.showPrivacyOptionsForm(activity)
    }

    suspend fun showConsentFormIfNeeded(activity: Activity) {
        googleUmpManager.requestConsentInfoUpdate(activity, null)
        googleUmpManager.loadAndShowConsentFormIfRequired(activity)
        consentInfoReceived.value = true
    }
}
