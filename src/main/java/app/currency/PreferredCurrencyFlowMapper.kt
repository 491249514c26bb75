/*
 * Adapts a PreferredCurrency collector to receive PreferredCurrencyDb values. It casts each value,
 * copies its code and rate, and passes null through unchanged.
 */
package app.currency

import app.database.entity.PreferredCurrencyDb
import billing.model.PreferredCurrency
import kotlinx.coroutines.flow.FlowCollector

internal class PreferredCurrencyFlowMapper<T>(
    private val upstream: FlowCollector<PreferredCurrency?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        upstream.emit((value as PreferredCurrencyDb?)?.let { PreferredCurrency(it.code, it.rate) })
    }
}
