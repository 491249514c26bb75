/*
 * Serializable navigation route that tells the avatar dialog whether to offer deletion.
 */
package app.navigation.route

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

@Serializable
data class AvatarPhotoOptionsDialogRoute(
    val hasDeleteOption: Boolean,
) : NavigationRoute {
    /**
     * When no arguments are given, the delete option is shown.
     */
    constructor() : this(true)
}
