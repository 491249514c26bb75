package coin.identifier.core.data.model

/** How a user signed in; stored by entry name (CurrentUserDb.provider). */
enum class AuthProvider(
    /** The provider id Firebase gives this provider's entry in a user's provider data. */
    val firebaseProviderId: String?,
) {
    GOOGLE("google.com"),
    FACEBOOK("facebook.com"),
    UNKNOWN(null)
}
