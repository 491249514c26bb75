package app.user.profile

import kotlinx.coroutines.flow.StateFlow
import session.AuthSession
import session.AuthSession.UserSession

/** The signed-in user's profile: kept on the device, synced with and updated at the server. */
interface UserProfileRepository {

    fun getUserProfileFlow(): StateFlow<AuthSession>

    suspend fun syncUserProfile(): Result<Unit>

    suspend fun updateUserProfile(user: UserSession): Result<Unit>
}
