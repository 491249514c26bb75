/*
 * Navigation route to cropping one coin image, carrying its file path, which coin side it shows,
 * and where the image came from.
 */
package route.identification

import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CropCoinImageRoute")
data class CropCoinImageRoute(
    val filePath: String,
    val side: CropCoinSide,
    val imageSourceType: ImageSourceType,
) : NavigationRoute
