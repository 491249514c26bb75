/*
 * Represents the coin info screen as loading, loaded content with the coin record, images and
 * user-given name, or a failure.
 */
package coin.identifier.features.coin_info.ui

import app.coin.model.CoinFull

sealed class CoinInfoState {

    data object Loading : CoinInfoState()

    data class Content(
        val coinUserName: String?,
        val images: CoinInfoImagesState,
        val coinInfo: CoinFull,
    ) : CoinInfoState()

    data class Error(
        val error: Throwable,
    ) : CoinInfoState()

}
