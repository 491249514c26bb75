package app.user

import kotlinx.coroutines.flow.Flow
import session.AuthSession
import session.AuthSession.UserSession

/** The signed-in user kept on this device (one CurrentUserDb row); no row means an anonymous session. */
interface UserLocalDataSource {

    fun activeUserFlow(): Flow<AuthSession?>

    suspend fun getActiveUser(): AuthSession?

    suspend fun setActiveUser(user: UserSession)

    /** Removes the stored user, which leaves the session anonymous. */
    suspend fun insertUser()

    suspend fun updateUser(user: UserSession)
}
