/*
 * Coin info screen state: Idle before data arrives, then Value, whose coin may be null.
 */
package coin.identifier.features.coin_info.ui

import app.coin.model.CoinInCollectionWithUserData

public sealed class CoinInfoUiState {
    public data object Idle : CoinInfoUiState()

    public data class Value(
        val coinInCollection: CoinInCollectionWithUserData?
    ) : CoinInfoUiState()
}
