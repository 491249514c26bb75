package session

import coin.identifier.core.data.model.AuthProvider

/** Who uses the app on this device: nobody signed in (anonymous), or a user signed in with a provider. */
sealed class AuthSession {

    data object AnonymousSession : AuthSession()

    /** The stored user (CurrentUserDb): [avatar] is a URI string, remote or a local file. */
    data class UserSession(
        val id: Long = 0L,
        val name: String? = null,
        val email: String? = null,
        val provider: AuthProvider = AuthProvider.UNKNOWN,
        val avatar: String? = null,
    ) : AuthSession()
}
