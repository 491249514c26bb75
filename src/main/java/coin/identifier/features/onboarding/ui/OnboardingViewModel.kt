/*
 * Drives the onboarding pager: it exposes the page list, the selected index and a one-time fade
 * flag, and decides what continue and a survey answer lead to. The page list is three fixed steps
 * plus a survey page when remote config turns it on, built once and shared eagerly. The index and
 * the first-view flag live in the SavedStateHandle when one is given, otherwise in plain
 * MutableStateFlows, so they outlast a recreated process only in the first case. onNextClicked
 * moves the index forward and tracks each page shown; past the last page it launches a finishing
 * job, as onSurveyOptionClick does.
 */
package coin.identifier.features.onboarding.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.onboarding.ui.analytic.IOnboardingAnalyticEventsTracker
import app.navigation3.NavigationCommand
import app.navigation2.asStateFlow
import app.onboarding.data.OnboardingFirstLaunchRepository
import mainroutes.MainRoute as HomeRoute
import notifications.PushNotificationsInteractor
import app.interactor.UserConsentStatusInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import model.OnboardingEntryMode
import onboarding.ui.callbacks.OnContinueClickedSuspend
import onboarding.ui.callbacks.OnSurveyOptionClickSuspend
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import onboardingroutes.OnboardingRoute
import paywall.PaywallEvent
import repository.PremiumStateRepository
import repository.RemoteConfigRepository
import timber.log.Timber
import base.BaseViewModel

class OnboardingViewModel(
    savedStateHandle: SavedStateHandle?,
    private val remoteConfigRepository: RemoteConfigRepository,
    val onboardingFirstLaunchRepository: OnboardingFirstLaunchRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val userConsentStatusInteractor: UserConsentStatusInteractor,
    private val pushNotificationsInteractor: PushNotificationsInteractor,
    private val trackerOnboardingAnalyticEvents: IOnboardingAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * Holds the finishing coroutine, so repeated taps cannot start a second one while it is
     * active.
     */
    private var job: Job? = null

    /**
     * Until the eager collection emits, the value is an empty list, so the size check in
     * onNextClicked would see zero pages.
     */
    val onboardingPages: StateFlow<List<OnboardingPageItemUi>> = flow {
        emit(
            buildList {
                add(OnboardingPageItemUi.Step.PAGE_1)
                add(OnboardingPageItemUi.Step.PAGE_2)
                add(OnboardingPageItemUi.Step.PAGE_3)
                // The remote config flag is read once, when the flow first runs, so later config
                // changes do not add or remove the survey page.
                if (remoteConfigRepository.isOnboardingSurveyStep) {
                    add(OnboardingPageItemUi.Survey)
                }
            }
        )
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    companion object {
        // Premium users go home and everyone else goes to the onboarding paywall; both pop the
        // onboarding route inclusively, so back does not return to it.
        fun openSubscriptionScreen(self: OnboardingViewModel) {
            if (self.premiumStateRepository.isPremium()) {
                self.navigate(
                    HomeRoute,
                    OnboardingRoute::class,
                    inclusive = true
                )
            } else {
                self.navigate(
                    PaywallEvent(
                        SubscriptionSource.ONBOARDING,
                        null
                    ),
                    OnboardingRoute::class,
                    inclusive = true
                )
            }
        }
    }

    override fun onStart() = commandQueue.enqueue(NavigationCommand.HideApp)

    // region View state
    private val activePageIndex = savedStateHandle
        ?.asStateFlow(viewModelScope, "ACTIVE_PAGE_INDEX", 0)
        ?: MutableStateFlow(0)
    val activePageIndexState = activePageIndex.asStateFlow()

    private val firstView = savedStateHandle
        ?.asStateFlow(viewModelScope, "FIRST_VIEW", true)
        ?: MutableStateFlow(true)
    val firstViewState = firstView.asStateFlow()
    // endregion

    init {
        if (savedStateHandle == null) {
            Timber.e(NullPointerException("OnboardingViewModel: savedState is null"))
        }

        // FIRST_STEP makes screen 1 tracked once per saved state; without a handle, screen 1 is
        // tracked on every creation.
        val firstStep = savedStateHandle?.get<Boolean>("FIRST_STEP") ?: true
        if (firstStep) savedStateHandle?.set("FIRST_STEP", false)

        if (firstStep) trackerOnboardingAnalyticEvents.trackOnboardingScreenShown(1)

        viewModelScope.launch {
            // Waits up to 1000 ms on the consent interactor; the result is not used here.
            userConsentStatusInteractor.awaitDelay(1000L)
        }
    }

    // region Screen (OnboardingFragment)
    /** Which look the pages take; no A/B group for it is in the tree, so the default one. */
    val entryMode = OnboardingEntryMode.DEFAULT

    /** The content appears once per saved state with a fade (true), afterwards at once (false). */
    val showContent: Flow<Boolean> = flow {
        // The first collector gets the stored value, true on a fresh state, and then false is
        // stored, so later collectors skip the fade.
        emit(firstView.value)
        firstView.value = false
    }

    val isLoading = MutableStateFlow(true)

    val pages: StateFlow<List<OnboardingPageItemUi>> = onboardingPages

    val selectedPage: StateFlow<Int> = activePageIndexState

    /** Continue: the next page, or after the last step the paywall (or home for a premium user). */
    fun onNextClicked() {
        val next = activePageIndex.value + 1
        // With four pages, index 0 moves to 1 and tracks screen 2; index 3 gives next 4, which is
        // not below 4, so the finishing job runs instead.
        if (next < onboardingPages.value.size) {
            activePageIndex.value = next
            trackerOnboardingAnalyticEvents.trackOnboardingScreenShown(next + 1)
            // The second step is where the app may ask for the notification permission.
            if (next == 1) pushNotificationsInteractor.onOnboardingStep2()
        } else if (job?.isActive != true) {
            // The job runs only if none is active; a tap while it runs is ignored.
            job = viewModelScope.launch { OnContinueClickedSuspend() }
        }
    }

    /** An answer on the survey page (the last page) ends the onboarding as continue does. */
    fun onSurveyOptionClick(option: OnboardingSurveyOptionUi) {
        // This shares the same job as continue, so a survey answer and a last-page continue cannot
        // both run at the same time.
        if (job?.isActive == true) return
        job = viewModelScope.launch { OnSurveyOptionClickSuspend() }
    }
    // endregion
}
