/*
 * Deserializes one recognition history entry: upload timestamp, obverse and reverse images and the
 * matched coin results, read from snake_case keys; only category may be null.
 */
package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.CategoryData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecognitionHistoryResponse(
    @SerialName("upload_ts")
    val uploadTs: Long,
    @SerialName("obv_image_pre")
    val obverseImage: String,
    @SerialName("rev_image_pre")
    val reverseImage: String,
    @SerialName("snaps")
    val results: List<ShortCoinInfoWikiResponse>,
    val category: CategoryData?
)
