/*
 * Keeps a count of coin recognitions in a Preferences DataStore under one integer key.
 */
package app.recognition.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import core.datastore.getOrDefault
import core.datastore.increment

class CoinCountStore(private val dataStore: DataStore<Preferences>) : CoinRecognitionsCountRepository {
    companion object {
        val recognitionsCountKey = intPreferencesKey("COIN_RECOGNITIONS_COUNT")
    }

    /**
     * Increments before reading, so the returned count includes this call; a missing key reads as
     * 0.
     */
    override suspend fun getRecognitionsCount(): Int {
        dataStore.increment(recognitionsCountKey)
        return dataStore.getOrDefault(recognitionsCountKey, 0)
    }
}
