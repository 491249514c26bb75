package app.interactors

/** Told of each successful recognition (the notification permission prompt counts them). */
fun interface PushNotificationsInteractor {
    fun onRecognition()
}
