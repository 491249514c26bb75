/*
 * Pairs a list of found coins with a separate total count.
 */
package search.model.k8

data class SearchCoinsResult(
    val coins: List<SearchCoinObjectInfo>,
    val totalCount: Int,
)
