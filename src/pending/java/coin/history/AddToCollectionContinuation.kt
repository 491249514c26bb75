/*
 * Looks up short info for the coin in the given language and stops silently when none comes back.
 * Otherwise it records a coin-info tracking event and navigates to the coin user data route in add
 * mode from the coin info source. The route carries the record's tracking id and user obverse and
 * reverse image ids, with no existing user coin id.
 */
package coin.history

import app.speedtest.model.RecognitionHistoryRecord
import coin.identifier.core.data.model.Lang
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import routes.CoinUserDataRoute

class AddToCollectionContinuation(
    private val viewModel: CoinIdentificationHistoryViewModel,
    private val coinId: String,
    private val language: Lang,
    private val coinData: RecognitionHistoryRecord
) {

    suspend operator fun invoke() {
        // A null result ends the call before any tracking or navigation.
        viewModel.shortInfoRepository.getShortInfo(coinId, language) ?: return

        viewModel.coinInfoTracker.track()

        viewModel.navigateToCoinUserData(
            CoinUserDataRoute(
                mode = CoinUserDataMode.ADD,
                source = AddCoinSource.COIN_INFO,
                coinId = coinId,
                userCoinId = null,
                trackingId = coinData.trackingId,
                userObverseImageId = coinData.userObverseImageId,
                userReverseImageId = coinData.userReverseImageId
            )
        )
    }

}
