/*
 * Stores one timestamp in Preferences DataStore under a single long key. fetchCurrencyRates reads
 * it as a nullable Long, and fetchCurrencyRateAt writes a new value over it.
 */
package app.currency

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import core.datastore.getOrNull
import core.datastore.set

internal class CurrencyUpdateTimeStore(
    private val dataStore: DataStore<Preferences>
) : CurrencyRequestSource {

    override suspend fun fetchCurrencyRates(): Long? {
        return dataStore.getOrNull(lastUpdateKey)
    }

    override suspend fun fetchCurrencyRateAt(timestamp: Long) {
        dataStore.set(lastUpdateKey, timestamp)
    }

    companion object {
        /**
         * Both methods use this one key, so each write replaces the previous timestamp.
         */
        private val lastUpdateKey = longPreferencesKey("LAST_UPDATE_CURRENCY_RATES")
    }
}
