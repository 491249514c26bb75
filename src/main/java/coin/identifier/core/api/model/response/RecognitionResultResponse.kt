package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.CategoryData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The candidates the recognizer found for one obverse/reverse pair, best first, and the names the uploaded sides
 * have on the image CDN (as the history's RecognitionHistoryResponse gives them).
 */
@Serializable
data class RecognitionResultResponse(
    @SerialName("snaps") val results: List<ShortCoinInfoWikiResponse>,
    val category: CategoryData? = null,
    @SerialName("obv_image_pre") val obverseImage: String? = null,
    @SerialName("rev_image_pre") val reverseImage: String? = null,
)
