/*
 * Sends the user's name, email and, when needed, a compressed avatar to the remote source on the
 * IO dispatcher. It then saves the user locally with the avatar the server returned.
 */
package app.account.profile

import app.image.BitmapLoader
import app.user.UserRepository
import app.user.model.UserState.User
import coin.identifier.core.utils.image.model.CompressionParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import user.remote.UserRemoteDataSource

class UserProfileUpdater(
    private val userLocalDataSource: UserRepository,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val bitmapLoader: BitmapLoader
) : ProfileUpdater {
    override suspend fun updateProfile(user: User): Result<Unit> = withContext(Dispatchers.IO) {
        // An avatar path containing "/avatar" is already on the server, so it is not uploaded again
        val isAvatarExists = user.avatar?.contains("/avatar") == true
        when (isAvatarExists) {
            true -> userRemoteDataSource.updateCurrentUser(
                user.name,
                user.email,
            )

            // A local avatar path is compressed to JPEG before upload, and a null avatar sends
            // null.
            false -> userRemoteDataSource.updateCurrentUser(
                user.name,
                user.email,
                user.avatar?.let { bitmapLoader.compress(it, CompressionParams.JPEG) },
            )
        }.map {
            // This runs only on success, and the local user keeps its name and email but takes the
            // server's avatar in place of the local path.
            userLocalDataSource.setActiveUser(
                user.copy(
                    avatar = it.avatar,
                )
            )
        }
    }
}
