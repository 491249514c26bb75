/*
 * Defines the two Parcelable outcomes the crop screen sends back, each carrying a file path, coin
 * side and source type. Success points to the cropped file, and Cancel points to the untouched
 * original.
 */
package crop

import android.os.Parcelable
import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import kotlinx.parcelize.Parcelize

sealed class CropResult : Parcelable {
    @Parcelize
    data class Success(
        val filePath: String,
        val side: CropCoinSide,
        val source: ImageSourceType,
    ) : CropResult()

    @Parcelize
    data class Cancel(
        val filePath: String,
        val side: CropCoinSide,
        val source: ImageSourceType,
    ) : CropResult()
}
