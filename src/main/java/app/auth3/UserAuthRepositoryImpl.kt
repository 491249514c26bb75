/*
 * Keeps the signed-in account in step with the stored auth token and the local and remote user
 * records, reading the user id from the token's "userId" claim. authenticate refreshes the token,
 * upgrades a local anonymous session to a user session built from remote profile fields or
 * provider sign-in data, then saves it locally and through the profile use case. Logout refreshes
 * the token and replaces the local user, and account deletion does so only after the remote delete
 * succeeds.
 */
package app.auth3

import kotlinx.coroutines.flow.distinctUntilChanged
import app.account.profile.HistoryDataSource
import repository.AccountSecurityStore
import app.auth2.TokenStorage
import app.chatbot.RemoteApiManager
import timber.log.Timber
import app.user.UserLocalDataSource
import billing.model.AuthUserData
import coin.identifier.core.data.model.AuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import serialization.JsonParser
import session.AuthSession
import user.remote.UserRemoteDataSource

internal class UserAuthRepositoryImpl(
    private val scope: CoroutineScope,
    internal val remoteApiManager: RemoteApiManager,
    private val tokenStorage: TokenStorage,
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val updateUserProfileUseCase: HistoryDataSource,
) : AccountSecurityStore {

    /**
     * Duplicate raw tokens are dropped before parsing, but two different tokens with the same id
     * each still emit it.
     */
    override val userIdFlow: Flow<Int?>
        get() = tokenStorage.observeToken().distinctUntilChanged()
            .map { token ->
                parseUserId(token)
            }

    /**
     * Runs the refresh in the given scope on the IO dispatcher and returns at once; callers can
     * join or cancel the Job.
     */
    override fun launchSync(force: Boolean): Job {
        return scope.launch(Dispatchers.IO) {
            remoteApiManager.updateAuthToken(force)
        }
    }

    override suspend fun authenticate(authUserData: AuthUserData): Result<AccountSecurityStore.AuthResult> {
        return withContext(Dispatchers.IO) {
            // Read before the refresh so the result can compare it with the id in the new token.
            val oldUserId = getUserId()
            remoteApiManager.updateAuthToken()

            val userLocal = userLocalDataSource.getActiveUser()
            val userRemote = userRemoteDataSource.getCurrentUser().getOrNull()

            // Only an anonymous local session paired with a remote user session is upgraded; any
            // other pairing, including a failed remote fetch read as null, returns a failure.
            if (userLocal is AuthSession.AnonymousSession && userRemote is AuthSession.UserSession) {
                val name = userRemote.name
                val email = userRemote.email
                var avatar = userRemote.avatar
                // Provider data supplies the avatar only when the remote profile has no name,
                // email or avatar at all.
                if (name == null && email == null && avatar == null) {
                    avatar = authUserData.avatar

                    // Ask the provider for a 256px avatar
                    if (avatar != null) {
                        avatar = when (authUserData.provider) {
                            AuthProvider.GOOGLE -> {
                                // Everything after the first "=" is replaced, so an avatar ending
                                // in "=s96-c" ends in "=s256"; with no "=" or one at index 0 it is
                                // kept unchanged.
                                val index = avatar.indexOf("=")
                                if (index > 0) {
                                    avatar.substring(0, index) + "=s256"
                                } else {
                                    avatar
                                }
                            }

                            AuthProvider.FACEBOOK -> "$avatar?width=256&height=256"
                            AuthProvider.UNKNOWN -> avatar
                        }
                    }
                }

                val user = AuthSession.UserSession().copy(
                    name = name ?: authUserData.name,
                    email = email ?: authUserData.email,
                    provider = authUserData.provider,
                    avatar = avatar
                )

                userLocalDataSource.updateUser(user)
                updateUserProfileUseCase.invoke(user)

                val newUserId = getUserId()

                // A merge is flagged when the token's user id differs from the one before the
                // refresh, including a change to or from null.
                Result.success(AccountSecurityStore.AuthResult(isAccountMergeRequired = oldUserId != newUserId))
            } else {
                val exception = Exception("Unknown auth exception")
                Timber.e(exception)
                Result.failure(exception)
            }
        }
    }

    override suspend fun getUserAuthProvider(): AuthProvider? {
        return withContext(Dispatchers.IO) {
            val activeUser = userLocalDataSource.getActiveUser()
            if (activeUser is AuthSession.UserSession) {
                activeUser.provider
            } else {
                null
            }
        }
    }

    override suspend fun logoutUserAccount(): AuthProvider {
        return withContext(Dispatchers.IO) {
            val user = userLocalDataSource.getActiveUser()
            // Read before the local user is replaced, so it names the provider of the account
            // being logged out; other session types give UNKNOWN.
            val authProvider = (user as? AuthSession.UserSession)?.provider ?: AuthProvider.UNKNOWN

            remoteApiManager.updateAuthToken()

            userLocalDataSource.insertUser()

            authProvider
        }
    }

    override suspend fun getUserId(): Int? {
        val token = tokenStorage.getToken()
        var userId: Int? = null
        token?.let { tokenData ->
            userId = parseUserId(tokenData.token)
        }
        return userId
    }

    override suspend fun deleteUserAccount(): Result<Unit> {
        return withContext(Dispatchers.IO) {
            val userDeleted = userRemoteDataSource.deleteCurrentUser()
            // The remote Result is returned unchanged either way, and logout's provider value is
            // discarded.
            if (userDeleted.isSuccess) {
                logoutUserAccount()
            }
            userDeleted
        }
    }

    private fun parseUserId(token: String?): Int? {
        return try {
            token?.let {
                // Only IllegalArgumentException is logged and turned into null; other exceptions
                // reach the caller.
                JsonParser(it).payload.claims["userId"]?.asInt()
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
            null
        }
    }
}
