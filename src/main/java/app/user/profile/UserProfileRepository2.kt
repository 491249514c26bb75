/*
 * Exposes the locally stored session as a hot state flow and keeps the local profile aligned with
 * the server. Updates reach UpdateProfileUseCase only when they differ from the current state.
 * syncUserProfile copies changed server profile fields into local storage.
 */
package app.user.profile

import app.user.UserLocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import session.AuthSession.AnonymousSession
import session.AuthSession.UserSession
import user.remote.UserRemoteDataSource

internal class UserProfileRepository2(
    scope: CoroutineScope,
    private val userLocalDataSource: UserLocalDataSource,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val updateUserProfileUseCase: UpdateProfileUseCase,
) : UserProfileRepository {

    /**
     * Collection of the local source starts in scope at construction, on the IO dispatcher; until
     * the first emission the value is AnonymousSession, so readers always get a session.
     */
    private val state = userLocalDataSource.getSource()
        .flowOn(Dispatchers.IO)
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            AnonymousSession,
        )

    override suspend fun updateUserProfile(user: UserSession): Result<Unit> {
        // A session equal to the current state is a successful no-op and skips the use case.
        if (user == state.value) {
            return Result.success(Unit)
        }
        return updateUserProfileUseCase.updateUserProfile(user)
    }

    override fun getUserProfileFlow() = state

    override suspend fun syncUserProfile(): Result<Unit> {
        val localUser = userLocalDataSource.getActiveUser()
        // Anonymous users have nothing to sync and get success without a network call.
        if (localUser !is UserSession) {
            return Result.success(Unit)
        }

        val remoteResult = userRemoteDataSource.getCurrentUser()
        val remoteUser = remoteResult.getOrNull()
        // Local storage is written only when the server returns a session whose name, email or
        // avatar differs.
        if (remoteUser is UserSession &&
            (localUser.name != remoteUser.name ||
                localUser.email != remoteUser.email ||
                localUser.avatar != remoteUser.avatar)
        ) {
            // Keep the local id and provider, take the profile fields from the server
            val user = remoteUser.copy(
                id = localUser.id,
                provider = localUser.provider,
            )
            userLocalDataSource.setActiveUser(user)
        }
        // Passes on the remote call's outcome as Unit: a failure is returned as is, and success is
        // reported whether or not anything was written.
        return remoteResult.map { }
    }
}
