package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.CategoryData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The candidates the recognizer found for one obverse/reverse pair, best first.
 */
@Serializable
data class RecognitionResultResponse(
    @SerialName("snaps") val results: List<ShortCoinInfoWikiResponse>,
    val category: CategoryData? = null,
)
