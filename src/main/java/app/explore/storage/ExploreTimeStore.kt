/*
 * Persists one timestamp in Preferences DataStore: fetchRecords reads it back and
 * fetchRecordsSince overwrites it, both through the same shared key.
 */
package app.explore.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import core.datastore.getOrNull
import core.datastore.set as setValue
import androidx.datastore.core.DataStore

internal class ExploreTimeStore(
    private val dataStore: DataStore<Preferences>,
) : SyncDataSource {

    /**
     * Null until fetchRecordsSince has stored a value.
     */
    override suspend fun fetchRecords(): Long? {
        return dataStore.getOrNull(lastUpdateExploreTimeKey)
    }

    /**
     * Overwrites any earlier value, so the last call wins.
     */
    override suspend fun fetchRecordsSince(time: Long) {
        return dataStore.setValue(lastUpdateExploreTimeKey, time)
    }

    companion object {
        private val lastUpdateExploreTimeKey = longKey("LAST_UPDATE_EXPLORE_TIME")
    }
}
