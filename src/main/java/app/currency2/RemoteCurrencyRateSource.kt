/*
 * Adapts the remote API manager to CurrencyRateSource by turning each key and value of the
 * response's rate map into a PreferredCurrency.
 */
package app.currency2

import app.chatbot.RemoteApiManager
import billing.model.PreferredCurrency
import storage.toKotlinResult

class RemoteCurrencyRateSource(
    private val remoteApiManager: RemoteApiManager
) : CurrencyRateSource {
    override suspend fun fetchRates(): Result<List<PreferredCurrency>> {
        return remoteApiManager.getCurrencyRates()
            .toKotlinResult()
            .mapCatching { pairs ->
                pairs.rate
                    ?.map { pair -> PreferredCurrency(pair.key, pair.value.toDouble()) }
                    ?.takeIf { it.isNotEmpty() }
                    ?: error("Currency rates is empty")
            }
    }
}
