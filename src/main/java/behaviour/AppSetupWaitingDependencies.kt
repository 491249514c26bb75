/*
 * Builds a cold flow that prepares launch by resetting premium state and connecting billing. When
 * setAppSetupWaiting returns true, it waits up to five seconds for four readiness signals in
 * parallel. On a timeout it runs fallback steps instead. Whether waiting was skipped, finished or
 * timed out, it emits true once.
 */
package behaviour

import timber.log.Timber
import app.appupdate.AppUpdateDataSource
import billing.connection.ConnectableFlow
import coin.identifier.core.data.model.PremiumState
import app.interactor.UserConsentStatusInteractor
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import repository.AppLaunchRepository
import repository.PremiumStateRepository
import repository.RemoteConfigRepository

class AppSetupWaitingDependencies(
    val appLaunchRepository: AppLaunchRepository,
    val premiumStateRepository: PremiumStateRepository,
    val billingConnectionManager: ConnectableFlow,
    val remoteConfigRepository: RemoteConfigRepository,
    val userConsentStatusInteractor: UserConsentStatusInteractor,
    val appUpdateInteractor: AppUpdateDataSource,
) {
    fun appSetupWaitingFlow() = flow {
        // Reset first so that the premium wait below can finish only when a value other than
        // UNDEFINED shows up.
        premiumStateRepository.resetPremiumStateToUndefined()
        billingConnectionManager.connect()
        // A false result skips all waiting and goes straight to the single emission.
        val isAppSetupWaitingEnabled = appLaunchRepository.setAppSetupWaiting()
        Timber.tag("AppSetupWaiting")
        Timber.d("isAppSetupWaitingEnabled: $isAppSetupWaitingEnabled")
        if (isAppSetupWaitingEnabled) {
            val startTime = System.currentTimeMillis()
            // The 5000 ms limit covers all four waits together; if three arrive by 800 ms and
            // consent never does, the rest are cancelled at 5000 ms and result is null.
            val result = withTimeoutOrNull<Unit>(5000) { // 5 seconds timeout
                // If any wait throws, awaitAll cancels the others and the exception leaves the
                // flow without emitting.
                awaitAll(
                    async {
                        val premiumState = premiumStateRepository.getPremiumState().first { it != PremiumState.UNDEFINED }
                        Timber.tag("AppSetupWaiting")
                        Timber.d("AppSetupWaiting: premiumState: $premiumState in ${System.currentTimeMillis() - startTime} ms")
                    },
                    async {
                        // False emissions are skipped, so this waits for the first true.
                        userConsentStatusInteractor
                            .consentStatusFlow()
                            .filter { it }
                            .first()
                        Timber.tag("AppSetupWaiting")
                        Timber.d("AppSetupWaiting: userConsentInfoReceived: consentRequired=${userConsentStatusInteractor.isConsentRequired()} in ${System.currentTimeMillis() - startTime} ms")
                    },
                    async {
                        remoteConfigRepository.initializedFlow.first { it }
                        Timber.tag("AppSetupWaiting")
                        Timber.d("AppSetupWaiting: remoteConfigUpdateSuccessful in ${System.currentTimeMillis() - startTime} ms")
                    },
                    async {
                        // Any non-null value ends this wait, whatever the update check reported.
                        val checkAppUpdateSuccessful = appUpdateInteractor
                            .getUpdateFlow().filterNotNull().first()
                        Timber.tag("AppSetupWaiting")
                        Timber.d("AppSetupWaiting: checkAppUpdateSuccessful: $checkAppUpdateSuccessful in ${System.currentTimeMillis() - startTime} ms")

                    },
                )
            }
            // Null comes only from the timeout, since finishing in time yields Unit.
            if (result == null) {
                // Handle timeout case
                Timber.tag("AppSetupWaiting")
                Timber.d("AppSetupWaiting: Timeout")
                premiumStateRepository.resetPremiumStateIfBillingUnavailable()
                appUpdateInteractor.startUpdate()
            }
        }
        Timber.tag("AppSetupWaiting")
        Timber.d("AppSetupWaiting: Finished")
        // Collectors receive exactly this one value.
        emit(true)
    }
}
