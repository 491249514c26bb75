/*
 * Holds the startup dependencies and runs launch-time work. Its constructor values are public so
 * the coroutine and collector classes in this package can reach them through the view model.
 * onCreate launches OnCreateCoroutine, which starts the user id and language collectors and keeps
 * their jobs in userIdJob and langJob. startupState wraps AppSetupWaitingFlow, built over six of
 * the dependencies, as a Boolean state that starts false. trackConfigUserProperties sends remote
 * config and device values to Amplitude, using mapUserState to turn each limit into a UI state.
 */
package app.main

import repository.AppInfoRepository
import repository.PremiumStateRepository
import repository.AppLaunchRepository
import repository.AccountSecurityStore
import repository.LangRepository
import repository.RemoteConfigRepository
import app.domain.DeviceInfoRepository
import interactor.UserDataInteractor
import app.interactor.UserConsentStatusInteractor
import app.appupdate.AppUpdateDataSource
import app.onboarding.data.OnboardingFirstLaunchRepository
import app.solnevex.SolneVexRepository
import app.currency.repository.PreferredCurrencyRepository
import billing.connection.ConnectableFlow
import analytics.AppLaunchListener
import analytics.userid.CollectionViewModel
import analytics.amplitude.AmplitudeAnalytics2
import analytics.event.UserUiState
import app.config.RecognitionLimit
import behaviour.AppSetupWaitingFlow
import behaviour.AppSetupWaitingDependencies
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import base.BaseViewModel
import androidx.lifecycle.viewModelScope

@Suppress("LongParameterList", "TooManyFunctions")
class MainActivityStartViewModel(
    val appInfoRepository: AppInfoRepository,
    val premiumStateRepository: PremiumStateRepository,
    val appLaunchRepository: AppLaunchRepository,
    val userAuthRepository: AccountSecurityStore,
    val userDataInteractor: UserDataInteractor,
    val userConsentStatusInteractor: UserConsentStatusInteractor,
    val appUpdateInteractor: AppUpdateDataSource,
    val onboardingFirstLaunchRepository: OnboardingFirstLaunchRepository,
    val remoteConfigRepository: RemoteConfigRepository,
    val solneVexRepository: SolneVexRepository,
    val preferredCurrencyRepository: PreferredCurrencyRepository,
    val langRepository: LangRepository,
    val deviceInfoRepository: DeviceInfoRepository,
    val billingConnectionManager: ConnectableFlow,
    val trackerAppLaunchEvents: AppLaunchListener,
    val userIdAnalyticEventTracker: CollectionViewModel,
    val amplitudeAnalytics: AmplitudeAnalytics2
) : BaseViewModel() {

    private val startupDependencies = AppSetupWaitingDependencies(
            appLaunchRepository,
            premiumStateRepository,
            billingConnectionManager,
            remoteConfigRepository,
            userConsentStatusInteractor,
            appUpdateInteractor
        )

    /**
     * Starts eagerly in viewModelScope, so the startup flow runs as soon as the view model exists,
     * even with no collectors; readers see false until it emits.
     */
    val startupState: StateFlow<Boolean> = flow(
            AppSetupWaitingFlow(startupDependencies)
        )
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * OnCreateCoroutine cancels the stored job before launching a new collector, so repeated
     * onCreate calls leave one user id collector and one language collector running, not several.
     */
    var userIdJob: Job? = null
    var langJob: Job? = null

    /**
     * Fire and forget: the launched job is not returned or stored.
     */
    fun onCreate() {
        viewModelScope.launch(block = OnCreateCoroutine(this))
    }

    /**
     * Returns the Job, so a caller can wait for or cancel the tracking; the body suspends until
     * remote config is initialized.
     */
    fun trackConfigUserProperties() = viewModelScope.launch(
            block = TrackConfigUserPropertiesCoroutine(this)
        )

    /**
     * Example: a Count with maxCount 5 becomes UserUiStateLoaded(maxCount = 5).
     */
    fun mapUserState(
        value: RecognitionLimit
    ): UserUiState {
        // RecognitionLimit is a Java class, so the when needs an else: the limit that is not a
        // Count (the Unlimited instance) maps to the empty state.
        return when (value) {
            is RecognitionLimit.Count -> UserUiState.UserUiStateLoaded(
                maxCount = value.maxCount
            )
            else -> UserUiState.UserUiStateEmpty
        }
    }

}
