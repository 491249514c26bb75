package app.user

import kotlinx.coroutines.flow.Flow
import session.AuthSession
import session.AuthSession.UserSession

/** The signed-in user kept on the device (CurrentUserDb), anonymous while none is stored. */
interface UserLocalDataSource {

    fun activeUserFlow(): Flow<AuthSession?>

    suspend fun getActiveUser(): AuthSession?

    suspend fun setActiveUser(user: UserSession)

    /** Removes the stored user. */
    suspend fun insertUser()

    suspend fun updateUser(user: UserSession)
}
