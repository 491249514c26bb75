package repository

import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * The user's session with the backend (UserAuthRepositoryImpl): the user id in the access token,
 * the token's renewal, sign-in with a provider, sign-out and deletion of the account.
 */
interface AccountSecurityStore {

    /** The user id of the stored access token, again after each new token (null without one). */
    val userIdFlow: Flow<Int?>

    /** Renews the access token in the background (always when [force]); the job ends with it. */
    fun launchSync(force: Boolean): Job

    suspend fun authenticate(authUserData: AuthUserData): Result<AuthResult>

    suspend fun getUserAuthProvider(): AuthProvider?

    suspend fun logoutUserAccount(): AuthProvider

    suspend fun getUserId(): Int?

    suspend fun deleteUserAccount(): Result<Unit>

    /** [isAccountMergeRequired]: the sign-in changed the token's user id. */
    data class AuthResult(val isAccountMergeRequired: Boolean)
}
