package coin.identifier.features.onboarding.ui

import app.interactor.UserConsentStatusInteractor
import kotlinx.coroutines.delay

/**
 * The onboarding gives the consent check [delayMillis] before the pages go on. The consent form itself is shown
 * by the activity's setup, which this tree has no onboarding hook for; so here it is the wait only.
 */
suspend fun UserConsentStatusInteractor.awaitDelay(delayMillis: Long) = delay(delayMillis)
