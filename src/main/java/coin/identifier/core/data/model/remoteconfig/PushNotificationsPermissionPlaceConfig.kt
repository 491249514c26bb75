package coin.identifier.core.data.model.remoteconfig

/**
 * Where the app asks for the notification permission, from the remote config key
 * "and_push_notifications".
 */
enum class PushNotificationsPermissionPlaceConfig {
    SECOND_ONBOARDING_STEP,
    SECOND_IDENTIFICATION,
    FOURTH_LAUNCH;

    /** The config string, matched ignoring case; the code gives none, so it is the entry name. */
    val value: String get() = name
}
