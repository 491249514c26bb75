/*
 * Carries a group search request with language, coin group, and page and limit integers,
 * serialized under its fully qualified SerialName.
 */
package request

import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.api.model.enums.LangData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.SearchGroupRequest")
data class SearchGroupRequest(
    val lang: LangData,
    val group: CoinGroupData,
    val page: Int,
    val limit: Int,
) {
    companion object Companion
}
