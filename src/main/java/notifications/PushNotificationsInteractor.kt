package notifications

import kotlinx.coroutines.flow.SharedFlow

/**
 * Push notifications: when to ask for the notification permission, and the gift's notification
 * (PushNotificationsInteractorImpl).
 */
interface PushNotificationsInteractor {

    /** Emits when the UI should ask for the notification permission. */
    val permissionFlow: SharedFlow<Unit>

    fun onRecognition()

    fun showGiftNotification()

    /** The gift dialog is open: its notification is no longer needed. */
    fun onGiftScreenOpened()

    fun onOnboardingStep2()

    fun requestNotificationPermission()

    suspend fun checkPermissionAskingOnMainScreen()
}
