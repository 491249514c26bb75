package search.model.k8

import app.coin.model.Measurement
import coin.identifier.core.data.model.ObjectType

data class SearchCoinObjectInfo(
    val serverObjectId: String = "",
    val name: String? = null,
    val obverseImage: String? = null,
    val type: ObjectType = ObjectType.UNKNOWN,
    val groups: ArrayList<*>? = null,
    val price: Measurement? = null,
)
