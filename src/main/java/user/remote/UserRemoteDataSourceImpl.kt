package user.remote

import app.remote.api.AccountApi
import request.ProfileRequest
import request.UpdateProfileNoAvatarRequest
import request.UpdateProfileRequest
import app.coin.response.ProfileResponse
import session.AuthSession

/**
 * The signed-in user's profile on the backend (AccountApi's /account/profile): read, changed with or
 * without a new avatar, deleted; each answer as a Result instead of throwing.
 */
class UserRemoteDataSourceImpl(
    private val accountApi: AccountApi,
) : UserRemoteDataSource {

    override suspend fun getCurrentUser(): Result<AuthSession> = runCatching {
        accountApi.getProfile().toUserSession()
    }

    /** [username], [email] and [avatar] (the image to store, as the request carries it). */
    override suspend fun updateCurrentUser(username: String?, email: String?, avatar: String?): Result<AuthSession.UserSession> =
        runCatching {
            accountApi.changeProfile(UpdateProfileRequest(username, avatar, ProfileRequest(email))).toUserSession()
        }

    override suspend fun updateCurrentUser(username: String?, email: String?): Result<AuthSession.UserSession> =
        runCatching {
            accountApi.updateProfile(UpdateProfileNoAvatarRequest(username, ProfileRequest(email))).toUserSession()
        }

    override suspend fun deleteCurrentUser(): Result<Unit> = runCatching { accountApi.deleteProfile() }

    private fun ProfileResponse.toUserSession() =
        AuthSession.UserSession(name = name, email = profile?.email, avatar = avatar)
}
