package coin.identifier.core.data.model

/** How a user signed in; stored by entry name (CurrentUserDb.provider). */
enum class AuthProvider {
    GOOGLE,
    FACEBOOK,
    UNKNOWN
}
