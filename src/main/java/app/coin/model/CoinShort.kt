package app.coin.model

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup

/**
 * Every property has a default, so CoinShort() builds an empty record with id 0.
 */
data class CoinShort(
    val id: Long = 0,
    val serverObjectId: String = "",
    val lang: Lang = Lang.EN,
    val name: String? = null,
    val groups: List<CoinGroup> = emptyList(),
    val obverseImage: String? = null,
    val reverseImage: String? = null,
    val price: Measurement? = null,
    val issuer: String? = null,
    val loadTs: Long = 0L

) {
    /** The local coin info row id ([id]), as the coin info syncer names it. */
    val coinId: Long get() = id
}
