package coin.identifier.features.onboarding.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.onboarding.ui.analytic.IOnboardingAnalyticEventsTracker
import app.navigation3.NavigationCommand
import app.navigation2.asStateFlow
import app.onboarding.data.OnboardingFirstLaunchRepository
import home.HomeRoute
import notifications.PushNotificationsInteractor
import interactors.UserConsentStatusInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import onboarding.OnboardingRoute
import paywall.PaywallEvent
import repository.PremiumStateRepository
import repository.RemoteConfigRepository
import timber.log.Timber
import base.BaseViewModel

class OnboardingViewModel(
    savedStateHandle: SavedStateHandle?,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val onboardingFirstLaunchRepository: OnboardingFirstLaunchRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val userConsentStatusInteractor: UserConsentStatusInteractor,
    private val pushNotificationsInteractor: PushNotificationsInteractor,
    private val trackerOnboardingAnalyticEvents: IOnboardingAnalyticEventsTracker,
) : BaseViewModel() {

    private var job: Job? = null

    /**
     * The page list is built once. The survey page is appended only when remote config enables it.
     * Observers see an empty list until then.
     */
    val onboardingPages: StateFlow<List<OnboardingPageItemUi>> = flow {
        emit(
            buildList {
                add(OnboardingPageItemUi.Step.PAGE_1)
                add(OnboardingPageItemUi.Step.PAGE_2)
                add(OnboardingPageItemUi.Step.PAGE_3)
                if (remoteConfigRepository.isSurveyEnabled()) {
                    add(OnboardingPageItemUi.Survey)
                }
            }
        )
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    companion object {
        // Premium users go straight home and others see the onboarding paywall; both replace the
        // onboarding route.
        fun openSubscriptionScreen(self: OnboardingViewModel) {
            if (self.premiumStateRepository.isPremium()) {
                self.navigate(
                    HomeRoute,
                    OnboardingRoute::class,
                    replaceCurrent = true
                )
            } else {
                self.navigate(
                    PaywallEvent(
                        SubscriptionSource.ONBOARDING,
                        null
                    ),
                    OnboardingRoute::class,
                    replaceCurrent = true
                )
            }
        }
    }

    override fun onStart() = commandQueue.enqueue(NavigationCommand.HideApp)

    // region View state
    private val activePageIndex = savedStateHandle
        ?.asStateFlow(viewModelScope, "ACTIVE_PAGE_INDEX", 0)
        ?: MutableStateFlow(0)
    /**
     * With a saved state handle the index is stored under "ACTIVE_PAGE_INDEX"; without one it
     * lives only in memory and starts at 0.
     */
    val activePageIndexState = activePageIndex.asStateFlow()

    private val firstView = savedStateHandle
        ?.asStateFlow(viewModelScope, "FIRST_VIEW", true)
        ?: MutableStateFlow(true)
    val firstViewState = firstView.asStateFlow()
    // endregion

    init {
        if (savedStateHandle == null) {
            // A null handle is only logged; the view model continues with in-memory fallbacks.
            Timber.e(NullPointerException("OnboardingViewModel: savedState is null"))
        }

        // The "FIRST_STEP" flag makes the first page view tracked once per saved state. With a
        // null handle it is tracked on every creation.
        val firstStep = savedStateHandle?.get<Boolean>("FIRST_STEP") ?: true
        if (firstStep) savedStateHandle?.set("FIRST_STEP", false)

        if (firstStep) trackerOnboardingAnalyticEvents.trackPageView(1)

        viewModelScope.launch {
            // This runs in viewModelScope, so it is cancelled when the view model is cleared.
            userConsentStatusInteractor.awaitDelay(1000L)
        }
    }
}
