package session

import coin.identifier.core.data.model.AuthProvider

/** Who uses the app: nobody signed in, or the signed-in user stored in CurrentUserDb. */
sealed class AuthSession {

    object AnonymousSession : AuthSession()

    data class UserSession(
        val id: Long = 0L,
        val name: String? = null,
        val email: String? = null,
        val provider: AuthProvider = AuthProvider.UNKNOWN,
        val avatar: String? = null,
    ) : AuthSession()
}
