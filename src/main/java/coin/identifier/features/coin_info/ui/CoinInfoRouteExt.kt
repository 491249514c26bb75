package coin.identifier.features.coin_info.ui

import navigation.route.CoinInfoRoute

/**
 * The coin's place among the identification result's pages. The details route opened from the app's
 * lists carries none (no caller passes one), so the screen always has its bottom panel.
 */
val CoinInfoRoute.compositeIndex: Int? get() = null
