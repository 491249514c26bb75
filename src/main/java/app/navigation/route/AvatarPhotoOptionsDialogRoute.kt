package app.navigation.route

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

@Serializable
data class AvatarPhotoOptionsDialogRoute(
    val hasDeleteOption: Boolean,
) : AccountPhotoOptionsArgs {
    /**
     * The no-argument form always offers the delete option.
     */
    constructor() : this(true)
}
