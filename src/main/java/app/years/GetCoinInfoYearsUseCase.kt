package app.years

import app.coininfo.repository.CoinInfoRepository
import repository.LangRepository

/** The years a catalogue coin was minted, as its info gives them ("1878-1921", "1990", ...); null when unknown. */
class GetCoinInfoYearsUseCase(
    private val coinInfoRepository: CoinInfoRepository,
    private val langRepository: LangRepository,
) {
    suspend operator fun invoke(coinServerObjectId: String): String? =
        coinInfoRepository.getCoinFull(coinServerObjectId, langRepository.getLangFlow().value).getOrNull()?.years
}
