/*
 * Keeps one sync timestamp string in a Preferences DataStore under a single key. Saving overwrites
 * the stored value, clearing passes null to the same set helper, and reading goes through
 * getOrNull as a nullable string.
 */
package sync

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import core.datastore.getOrNull
import core.datastore.set

class DataStoreSyncStore(private val datastore: DataStore<Preferences>) : SyncStore {

    override suspend fun saveTimestamp(ts: String) {
        datastore.set(key = SYNC_TS_KEY, value = ts)
    }

    override suspend fun clearTimestamp() {
        datastore.set(key = SYNC_TS_KEY, value = null)
    }

    override suspend fun getTimestamp(): String? = datastore.getOrNull(key = SYNC_TS_KEY)

    private companion object {
        private val SYNC_TS_KEY = stringPreferencesKey("COIN_COLLECTIONS_SYNC_TS")
    }
}
