/*
 * Decides when the UI should ask for notification permission and signals it through a shared flow.
 * Recognition, the second onboarding step and the main-screen check each test the remote-config
 * placement plus a repository fact (a previous app version, recognitions count, launch count).
 * When the test passes, each waits 500 ms, emits on permissionFlow and sets permissionRequested.
 * Every later trigger checks that flag first. The remaining methods forward straight to the
 * injected AuthListener.
 */
package notifications

import app.auth.AuthListener
import app.recognition.data.CoinRecognitionsCountRepository
import coin.identifier.core.data.model.remoteconfig.PushNotificationsPermissionPlaceConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import repository.AppInfoRepository
import repository.AppLaunchRepository
import repository.RemoteConfigRepository

class PushNotificationsInteractorImpl(
    private val scope: CoroutineScope,
    private val pushNotificationsManager: AuthListener,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val appInfoRepository: AppInfoRepository,
    private val appLaunchRepository: AppLaunchRepository,
    private val coinRecognitionsCountRepository: CoinRecognitionsCountRepository,
) : PushNotificationsInteractor {

    init {
        // Runs once at construction, before any trigger method can be called.
        pushNotificationsManager.onCancel()
    }

    /**
     * Kept only in memory, so a new instance starts with no permission asked.
     */
    private var permissionRequested = false
    /**
     * With no replay, an emit reaches only collectors subscribed at that moment, so the UI has to
     * be collecting before a trigger fires.
     */
    private val permissionEvents = MutableSharedFlow<Unit>()
    override val permissionFlow = permissionEvents.asSharedFlow()
    override fun onRecognition() {
        if (permissionRequested) {
            Timber.d("onCoinRecognitionSuccess: already asked")
            return
        }
        scope.launch {
            // Если информация о приложении уже есть, не спрашиваем
            if (appInfoRepository.getPreviousAppVersion() != null) {
                return@launch
            }

            if (!shouldAskOnSecondIdentification()) {
                return@launch
            }

            Timber.d("onCoinRecognitionSuccess: ask permission")
            delay(500)
            // Сообщаем UI, что пора спрашивать пермишен
            permissionEvents.emit(Unit)
            // The flag is set only after the delay and the emit have completed.
            permissionRequested = true
        }
    }

    override fun showGiftNotification() {
        pushNotificationsManager.onResult(AuthListener.AuthResult.Gift.instance)
    }

    override fun onGiftScreenOpened() = pushNotificationsManager.onDismiss()

    override fun onOnboardingStep2() {
        if (permissionRequested) {
            Timber.d("onOnboardingStep2: already asked")
            return
        }
        // Если не второй шаг онбординга, то пропускаем
        if (remoteConfigRepository.pushNotificationsConfig != PushNotificationsPermissionPlaceConfig.SECOND_ONBOARDING_STEP) {
            return
        }
        scope.launch {
            Timber.d("onOnboardingStep2: ask permission")
            delay(500)
            // Сообщаем UI, что пора спрашивать пермишен
            permissionEvents.emit(Unit)
            permissionRequested = true
        }
    }

    override fun requestNotificationPermission() {
        pushNotificationsManager.onStart()
    }

    /**
     * Suspends in the caller's coroutine rather than in scope, so cancelling the caller cancels
     * the delay and the emit.
     */
    override suspend fun checkPermissionAskingOnMainScreen() {
        if (permissionRequested) {
            Timber.d("checkPermissionAskingOnMainScreen: already asked")
            return
        }
        // Ask if app info is present or on the fourth launch
        if (appInfoRepository.getPreviousAppVersion() == null && !shouldAskOnFourthLaunch()) {
            return
        }
        Timber.d("checkPermissionAskingOnMainScreen: ask permission")
        delay(500)
        // Сообщаем UI, что пора спрашивать пермишен
        permissionEvents.emit(Unit)
        permissionRequested = true
    }

    private suspend fun shouldAskOnSecondIdentification(): Boolean {
        if (remoteConfigRepository.pushNotificationsConfig != PushNotificationsPermissionPlaceConfig.SECOND_IDENTIFICATION) {
            return false
        }
        val recognitionsCount = coinRecognitionsCountRepository.getRecognitionsCount()
        // Exact match: with SECOND_IDENTIFICATION, count 2 asks but counts 1 or 3 do not.
        return recognitionsCount == 2
    }

    private suspend fun shouldAskOnFourthLaunch(): Boolean {
        if (remoteConfigRepository.pushNotificationsConfig != PushNotificationsPermissionPlaceConfig.FOURTH_LAUNCH) {
            return false
        }
        val launchCount = appLaunchRepository.getAppLaunchCount()
        // Exact match, so only the fourth launch qualifies; a missed fourth launch is never
        // retried here.
        return launchCount == 4
    }
}
