/*
 * Holds the main screen's prompt and deep-link state: it tracks the current route label, decides
 * whether to open the launch paywall, gift dialog or soft-update dialog, and stores AppsFlyer deep
 * links. Three collectors started in init feed it: deep links are parsed and saved once
 * pendingDeepLinks turns true, and rate-us and push-permission events raise their dialog flags.
 * Most of these decisions first ask isMainScreenOpen, which waits for the first non-null update
 * type and reports whether it is a mandatory update; in that case the dialogs and deep links are
 * skipped. Each route change re-runs a route-change action after cancelling the previous run.
 */
package app.main

import timber.log.Timber
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.appsflyer.AnalyticTracker
import explore2.ExploreAction
import app.appupdate.AppUpdateDataSource
import base.BaseViewModel
import behaviour.AppSetupRouteState
import app.home2.HomeTabScrollHintInteractor
import gift.interactor.GiftStatusInteractor
import notifications.PushNotificationsInteractor
import navigation.RateUsInteractor
import app.interactor.UserConsentStatusInteractor
import app.launch.AppLaunchBannerInteractor
import app.navigation.gift.GiftDialogRoute
import app.navigation3.NavigationCommand
import app.onboarding.data.OnboardingFirstLaunchRepository
import paywall.PaywallEvent
import app.source.ContentSource
import app.update.UpdateType
import updateroutes.AppUpdateDialogRoute
import chat.hint.ChatbotIntroHintInteractor
import coin.identifier.core.navigation.route.gift.GiftSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainActivityViewModel(
    private val savedState: SavedStateHandle,
    val onboardingFirstLaunchRepository: OnboardingFirstLaunchRepository,
    private val rateUsInteractor: RateUsInteractor,
    val pushNotificationsInteractor: PushNotificationsInteractor,
    val deepLinkInteractor: ContentSource,
    private val appLaunchBannerInteractor: AppLaunchBannerInteractor,
    val userConsentStatusInteractor: UserConsentStatusInteractor,
    val appUpdateInteractor: AppUpdateDataSource,
    private val giftStatusInteractor: GiftStatusInteractor,
    val chatbotIntroHintInteractor: ChatbotIntroHintInteractor,
    val homeTabScrollAnimationHintInteractor: HomeTabScrollHintInteractor,
    private val appsflyerAnalytics: AnalyticTracker
) : BaseViewModel() {
    /**
     * Starts empty, so route checks such as "MainRoute" fail until updateCurrentRoute is first
     * called.
     */
    val currentRoute = MutableStateFlow("")
    val sideEffects = AppSetupRouteState()

    /**
     * Gate for onAppsflyerDeepLink, which suspends until this becomes true; pendingDeepLinksState
     * exposes it read-only.
     */
    val pendingDeepLinks = MutableStateFlow(false)
    val pendingDeepLinksState = pendingDeepLinks.asStateFlow()

    val rateUsDialogVisible = MutableStateFlow(false)
    val rateUsDialogState = rateUsDialogVisible.asStateFlow()

    val pushPermissionDialogVisible = MutableStateFlow(false)
    val pushPermissionDialogState = pushPermissionDialogVisible.asStateFlow()

    val dynamicSubscriptionRoutes = setOf("SnDynamicSubscriptionRoute", "DynamicSubscriptionRoute")


    init {
        viewModelScope.launch {
            appsflyerAnalytics.deepLinkFlow.filterNotNull().collect {
                // The stored link is cleared before handling, and because collect runs its block
                // sequentially, a new link is handled only after the previous onAppsflyerDeepLink
                // call returns.
                appsflyerAnalytics.clearDeepLink()
                onAppsflyerDeepLink(JSONObject(it))
            }
        }

        // Each rate-us event raises the dialog flag only when the reported update type is not a
        // mandatory update.
        rateUsInteractor
            .eventFlow
            .onEach { if (!isMainScreenOpen()) rateUsDialogVisible.value = true }
            .launchIn(viewModelScope)

        // Same gate as the rate-us flow, applied to the push-permission dialog.
        pushNotificationsInteractor
            .permissionFlow
            .onEach { if (!isMainScreenOpen()) pushPermissionDialogVisible.value = true }
            .launchIn(viewModelScope)
    }

    suspend fun shouldShowAppLaunchBanner(
    ): Boolean {
        // The check runs at most once per saved state: the key is set before the interactor is
        // asked, so if the banner is enabled while the route is, say, "AppUpdateDialogRoute", this
        // call returns false and every later call returns false as well.
        val hasCheckedAppLaunchBanner = savedState.get<Boolean>(CHECK_APP_LAUNCH_BANNER) == true
        if (hasCheckedAppLaunchBanner) {
            return false
        } else {
            savedState[CHECK_APP_LAUNCH_BANNER] = true
            val isAppLaunchBannerEnabled = appLaunchBannerInteractor.shouldShowBanner()
            if (isAppLaunchBannerEnabled) {
                Timber.tag("AppLaunchBanner")
                Timber.d("Show banner")

                if (currentRoute.value == "MainRoute") {
                    navigate(
                        PaywallEvent(subscriptionSource = SubscriptionSource.APP_LAUNCH, null),
                    )

                    return true
                } else {
                    Timber.tag("AppLaunchBanner")
                    Timber.d("Skip AppLaunchBanner, because current screen is not main right now")
                }
            }
        }
        return false
    }

    /**
     * Selects the gift source in openGiftIfAvailable: true gives GiftSource.PUSH, false gives
     * GiftSource.APP_LAUNCH.
     */
    var fromPush = false

    /**
     * The label of the destination MainActivity shows now (NavigationCommandCollector); the launch
     * banner and the update dialog read it. Each change runs the prompts' chain again (the last run is cancelled).
     */
    fun updateCurrentRoute(value: String) {
        currentRoute.value = value
        routeChangedJob?.cancel()
        routeChangedJob = viewModelScope.launch { OnCurrentRouteChangedAction(this@MainActivityViewModel).run() }
    }

    /**
     * Last launched route-change run, kept so that the next updateCurrentRoute can cancel it.
     */
    private var routeChangedJob: kotlinx.coroutines.Job? = null

    suspend fun openGiftIfAvailable(
    ): Boolean {
        // Only an eligible gift is marked seen and opened; the result tells the caller whether a
        // dialog was shown.
        val isGiftAvailable = giftStatusInteractor.saveSettingsIfEligible()
        if (isGiftAvailable) {
            giftStatusInteractor.markGiftSeen()

            val gitSource = if (fromPush) GiftSource.PUSH else GiftSource.APP_LAUNCH
            navigate(GiftDialogRoute(gitSource))

            return true
        }

        return false
    }

    suspend fun showAppUpdateDialog(
        appUpdateType: UpdateType
    ): Boolean {
        return when (appUpdateType) {
            UpdateType.SoftUpdate.INSTANCE -> {
                // Only a soft update opens the dialog, after a one-second wait; the route is read
                // after the wait, so a dialog opened in the meantime is not pushed twice.
                delay(1000)
                // Skip when the update dialog is already the current route.
                if (currentRoute.value != "AppUpdateDialogRoute") {
                    appUpdateInteractor.stopUpdate()
                    navigate(
                        AppUpdateDialogRoute,
                    )

                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * A deep link is dropped when a mandatory update is reported or the JSON parses to no action;
     * otherwise the action is saved, after a BackToMain command on first launch.
     */
    suspend fun onAppsflyerDeepLink(deepLinkUri: JSONObject) {
        // Suspend until pending deep links may be handled
        pendingDeepLinks.filter { it }.first()

        if (isMainScreenOpen()) {
            return
        }

        val deepLinkAction: ExploreAction = deepLinkInteractor.parseJson(deepLinkUri) ?: return

        val isFirstLaunch = onboardingFirstLaunchRepository.isFirstLaunch()
        if (isFirstLaunch) {
            // First navigate to an appropriate screen
            commandQueue.enqueue(NavigationCommand.BackToMain)
        }

        // Save the decoded deep link action
        deepLinkInteractor.save(deepLinkAction)
    }

    suspend fun isMainScreenOpen(
    ): Boolean {
        // Suspends until the update flow emits a non-null type, so every caller waits for the
        // first update result; true means that type is MandatoryUpdate.
        return appUpdateInteractor
            .getUpdateFlow()
            .filterNotNull()
            .first() == UpdateType.MandatoryUpdate.INSTANCE
    }

}

/**
 * SavedStateHandle key recording that the launch banner was already checked.
 */
private const val CHECK_APP_LAUNCH_BANNER: String = "CHECK_APP_LAUNCH_BANNER"
