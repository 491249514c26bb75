package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.CoinGroupData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The catalogue article of one coin (CoinMapper.toCoin reads every field).
 */
@Serializable
data class CoinInfoArticleResponse(
    val groups: List<CoinGroupData>? = null,
    val price: CoinInfoPriceResponse? = null,
    val video: CoinInfoVideoResponse? = null,
    @SerialName("kr_num") val krNum: String? = null,
    val country: String? = null,
    val denom: String? = null,
    val year: String? = null,
    val period: String? = null,
    val subject: String? = null,
    @SerialName("coin_type") val coinType: String? = null,
    val comp: String? = null,
    val shape: String? = null,
    @SerialName("weight_gr") val weightGr: Double? = null,
    @SerialName("diam_mm") val diamMm: Double? = null,
    @SerialName("thick_mm") val thickMm: Double? = null,
    val creator: String? = null,
    @SerialName("creation_date") val creationDate: String? = null,
    @SerialName("rev_creator") val revCreator: String? = null,
    @SerialName("rev_date") val revDate: String? = null,
    @SerialName("rev_let") val revLet: String? = null,
    @SerialName("obv_creator") val obvCreator: String? = null,
    @SerialName("obv_date") val obvDate: String? = null,
    @SerialName("obv_let") val obvLet: String? = null,
    val edge: String? = null,
    @SerialName("ucoin_lnk") val ucoinLnk: String? = null,
    val facts: List<String>? = null,
    val similar: List<String>? = null,
)
