/*
 * Converts one search response item into the SearchCoinObjectInfo shown in coin search results,
 * with missing or unknown values replaced by safe defaults.
 */
package coin.search

import app.coin.model.Measurement
import coin.identifier.core.api.model.enums.ObjectTypeData
import coin.identifier.core.api.model.response.SearchItemResponse
import coin.identifier.core.data.model.ObjectType
import mapper.CoinMapper
import search.model.k8.SearchCoinObjectInfo

internal object CoinSearchMapper {

    /**
     * groups stays null when the response has none, and entries for which CoinMapper.toDrasaVo
     * returns null are dropped. price is null unless both article and its price are present, and
     * min and max are copied unchanged.
     */
    fun toCoinItem(searchCoinObjectInfo: SearchItemResponse): SearchCoinObjectInfo {
        return SearchCoinObjectInfo(
            serverObjectId = searchCoinObjectInfo.id,
            name = searchCoinObjectInfo.name,
            obverseImage = searchCoinObjectInfo.obverseImage,
            type = searchCoinObjectInfo.type?.let { type ->
                when (type) {
                    // A null type skips this when and reaches the elvis below, so it also ends up
                    // UNKNOWN and the result never holds a null type.
                    ObjectTypeData.COIN -> ObjectType.COIN
                    ObjectTypeData.UNKNOWN -> ObjectType.UNKNOWN
                }
            } ?: ObjectType.UNKNOWN,
            groups = searchCoinObjectInfo.groups?.mapNotNull(CoinMapper::toDrasaVo),
            price = searchCoinObjectInfo.article?.price?.let { price ->
                Measurement(
                    min = price.min,
                    max = price.max,
                )
            },
        )
    }
}
