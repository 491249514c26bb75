package app.explore.storage

import app.state.Preferences
import app.state.longKey
import core.datastore.getOrNull
import core.datastore.setValue
import datastore.core.DataStore

internal class ExploreTimeStore(
    private val dataStore: DataStore<Preferences>,
) : SyncDataSource {

    /**
     * Null until a time has been stored.
     */
    override suspend fun fetchRecords(): Long? {
        return dataStore.getOrNull(lastUpdateExploreTimeKey)
    }

    /**
     * Stores the given time under the key fetchRecords reads.
     */
    override suspend fun fetchRecordsSince(time: Long) {
        return dataStore.setValue(lastUpdateExploreTimeKey, time)
    }

    companion object {
        private val lastUpdateExploreTimeKey = longKey("LAST_UPDATE_EXPLORE_TIME")
    }
}
