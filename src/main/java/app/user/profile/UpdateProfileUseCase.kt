package app.user.profile

import app.chatbot.RemoteApiManager
import app.user.UserLocalDataSource
import androidx.core.net.toUri
import java.io.File
import storage.toKotlinResult
import session.AuthSession.UserSession
import user.remote.UserRemoteDataSource

/**
 * Stores a changed profile at the server, then on the device. A new avatar picked on the device (a file URI)
 * is uploaded first and the profile keeps its remote URL; a null avatar removes it.
 */
class UpdateProfileUseCase(
    private val userRemoteDataSource: UserRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val remoteApiManager: RemoteApiManager,
) {
    suspend fun updateUserProfile(user: UserSession): Result<Unit> = runCatching {
        val avatar = user.avatar
        val remoteAvatar = if (avatar != null && avatar.toUri().scheme == "file") {
            remoteApiManager.uploadFile(File(avatar.toUri().path!!)).toKotlinResult().getOrThrow()
        } else {
            avatar
        }
        val stored = userRemoteDataSource.updateCurrentUser(user.name, user.email, remoteAvatar).getOrThrow()
        userLocalDataSource.setActiveUser(user.copy(name = stored.name, email = stored.email, avatar = stored.avatar))
    }
}
