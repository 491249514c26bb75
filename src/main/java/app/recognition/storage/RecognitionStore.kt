/*
 * Tracks free recognitions in Preferences DataStore: takeFreeRecognition records one use and
 * getRecognitionLimits reports how many uses have been recorded.
 */
package app.recognition.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import core.datastore.getOrDefault
import androidx.datastore.core.DataStore

internal class RecognitionStore(
    private val dataStore: DataStore<Preferences>,
) : RecognitionLimitsRepository {

    override suspend fun takeFreeRecognition(limit: Long) {
        // Both keys are written in one edit transaction, so the counter and the stored value
        // change together.
        dataStore.edit { preferences ->
            preferences[lastRecognitionIdKey] = limit
            // A missing counter counts as 0, so the first call stores 1 and the third call stores
            // 3.
            preferences[takenFreeRecognitionsKey] = (preferences[takenFreeRecognitionsKey] ?: 0) + 1
        }
    }

    override suspend fun getRecognitionLimits(): Int {
        // Returns 0 before any recognition has been taken.
        return dataStore.getOrDefault(takenFreeRecognitionsKey, 0)
    }

    private companion object {
        val takenFreeRecognitionsKey = intKey("TAKEN_FREE_RECOGNITIONS")
        val lastRecognitionIdKey = longKey("LAST_RECOGNITION_ID")
    }
}
