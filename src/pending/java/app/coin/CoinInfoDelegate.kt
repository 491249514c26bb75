/*
 * Implements the analytics tracker hook by saving each tracked full coin record through the coin
 * info repository.
 */
package app.coin

import app.coin.model.CoinFull
import app.coininfo.repository.CoinInfoRepository
import analytics.AnalyticsTracker

class CoinInfoDelegate(
    private val coinInfoRepository: CoinInfoRepository
) : AnalyticsTracker {

    override suspend fun trackCoin(
        coin: CoinFull
    ) {
        coinInfoRepository.saveCoinInfo(coin)
    }

}
