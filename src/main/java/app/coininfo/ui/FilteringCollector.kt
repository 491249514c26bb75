/*
 * Forwards only emissions that are CoinInfoUiState.Value to the downstream collector and drops all
 * others.
 */
package app.coininfo.ui

import coin.identifier.features.coin_info.ui.CoinInfoUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only [CoinInfoUiState.Value] emissions.
 */
class FilteringCollector<T>(val downstream: FlowCollector<CoinInfoUiState.Value>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values of any other type, and null, fail this check and are not passed on.
        if (value is CoinInfoUiState.Value) {
            downstream.emit(value)
        }
    }
}
