/*
 * Answers the work scheduler's years query by loading the full coin record in the current language
 * and returning its years, or null when there is no record.
 */
package app.coin

import app.coininfo.repository.CoinInfoRepository
import repository.LangRepository
import work.WorkScheduler

class CoinInfoProvider(
    private val coinInfoRepository: CoinInfoRepository,
    private val langRepository: LangRepository
) : WorkScheduler {

    override suspend fun getCoinYears(coinId: String): List<Int>? {
        return coinInfoRepository.getCoinFull(
            coinId,
            langRepository.getLangFlow().value
        )?.years
    }

}
