package coin.identifier.features.account.ui

/** The settings rows of the account screen, in the order AccountSettingsViewModel lists them. */
enum class SettingsOptionType {
    MEASUREMENT_UNITS,
    PREFERRED_CURRENCY,
    HAPTICS,
    SAVE_MEDIA_FILES,
    GIFT,
    CONTACT_US,
    INVITE_FRIENDS,
    TERMS_OF_USE,
    PRIVACY_POLICY,
    HOW_TO_DELETE_ACCOUNT,
    CONSENT_PRIVACY_SETTINGS,
    LOGOUT,
}
