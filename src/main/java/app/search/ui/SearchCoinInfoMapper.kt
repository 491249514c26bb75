/*
 * Converts a search result into its UI model. The name and price are wrapped as nullable text, the
 * image is built from the obverse image's server path, and each group becomes a label resource,
 * with missing groups giving an empty list.
 */
package app.search.ui

import billing.model.PreferredCurrency
import app.coin.label.DrasaVoLabels
import app.navigation2.CurrencyFormatter
import app.navigation2.ImageSourceFactory
import app.navigation2.ofNullableText
import search.model.k8.SearchCoinObjectInfo

/**
 * Maps a data/domain [SearchCoinObjectInfo] into a UI-ready [SearchCoinInfoUi].
 */
fun SearchCoinObjectInfo.toSearchCoinInfo(preferredCurrency: PreferredCurrency, searchQuery: String) = SearchCoinInfoUi(
    serverObjectId = serverObjectId,
    name = ofNullableText(name),
    coinImage = ImageSourceFactory.fromServerPath(obverseImage),
    groups = groups?.map { DrasaVoLabels.toLabelRes(it) } ?: emptyList(),
    avgPrice = ofNullableText(price?.value?.let {
        // The price is formatted in the preferred currency only when both the price and its value
        // are present; otherwise null reaches ofNullableText.
        CurrencyFormatter.formatPreferredCurrency(
            it,
            preferredCurrency)
    }),
    searchQuery = searchQuery
)
