/*
 * A serializable navigation route whose only argument is filePath, a String with no default, so
 * callers must always supply it.
 */
package routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CropUserPhotoRoute")
data class CropUserPhotoRoute(
    val filePath: String,
) : NavigationRoute
