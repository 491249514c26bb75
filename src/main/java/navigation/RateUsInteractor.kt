package navigation

import kotlinx.coroutines.flow.SharedFlow

/**
 * Decides when to ask the user to rate the app. The app reports the events below, and
 * [eventFlow] emits when the prompt should be shown.
 */
interface RateUsInteractor {
    val eventFlow: SharedFlow<Unit>

    fun onAppLaunchedAfterOnboarding()

    fun onCoinAddedToCollection()

    fun onCoinRecognitionSuccess()
}
