/*
 * Holds the list of coin profile items, empty by default.
 */
package app.coininfo.ui

import coin.identifier.features.coin_info.ui.CoinInfoItem

data class CoinProfileStateUi(val profileItems: List<CoinInfoItem> = emptyList())
