/*
 * Serializable request pairing a language with a list of typed ids, each id's type defaulting to
 * COIN.
 */
package request

import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.api.model.enums.ObjectTypeData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name replaces the package-derived class name in the serial descriptor.
 */
@Serializable
@SerialName("coin.identifier.core.api.model.request.WikiRefRequest")
data class WikiRefRequest(
    val gid: List<GidItem>,
    val lang: LangData
){
    /**
     * Items decoded without a type become COIN; by default, kotlinx.serialization also omits a
     * COIN type when encoding.
     */
    @Serializable
    @SerialName("coin.identifier.core.api.model.request.WikiRefRequest.GidItem")
    data class GidItem(
        val type: ObjectTypeData = ObjectTypeData.COIN,
        val id: String
    )
}
