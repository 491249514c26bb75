/*
 * Maps a session's avatar string to an image source: the default drawable when it is null or
 * empty, a local-file source for a file URI, and a server path otherwise.
 */
package account.settings

import android.net.Uri
import app.navigation2.ImageSourceFactory
import app.navigation3.ImageSource
import coin.identifier.R as IdentifierR
import session.AuthSession.UserSession

fun UserSession.toImageModel(): ImageSource {
    val avatar = this.avatar
    return when {
        // This branch comes first, so the later branches only ever parse a non-empty string.
        avatar.isNullOrEmpty() -> ImageSource.Res(IdentifierR.drawable.avatar_default)

        // Local file URI
        Uri.parse(avatar).scheme == "file" -> ImageSourceFactory.fromLocalFile(avatar)

        // Any other URI
        else -> ImageSourceFactory.fromServerPath(avatar)
    }
}
