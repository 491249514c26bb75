/*
 * Serializable wiki record whose JSON keys obv_image and rev_image map to obverseImage and
 * reverseImage; every field, including the nested article, is nullable.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import coin.identifier.core.api.model.enums.ObjectTypeData

@Serializable
data class CoinInfoWikiResponse (
    val type: ObjectTypeData?,
    val id: String?,
    @SerialName("obv_image") val obverseImage: String?,
    @SerialName("rev_image") val reverseImage: String?,
    val name: String?,
    val article: CoinInfoArticleResponse?
)
