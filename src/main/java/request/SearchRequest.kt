/*
 * Serializable search query with language, free-text query, optional paging, a no_items flag, and
 * nullable country, year, composition, shape and edge filters.
 */
package request

import coin.identifier.core.api.model.enums.LangData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In serialized form, query is keyed "name" and noItems is keyed "no_items"; all other keys match
 * the property names.
 */
@Serializable
@SerialName("coin.identifier.core.api.model.request.SearchRequest")
data class SearchRequest(
    val lang: LangData,
    @SerialName("name")
    val query: String,
    val page: Int?,
    val limit: Int?,
    @SerialName("no_items")
    val noItems: Boolean,
    val countries: List<String>?,
    val year: SearchYearRequest?,
    val compositions: List<String>?,
    val shapes: List<String>?,
    val edges: List<String>?
)
