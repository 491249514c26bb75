package app.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * The counts the rate-us rules look at (RateUsInteractorImpl; the DI files call it CrashReporter). Each
 * call increments and reads in one edit, so reading a count also records one launch, added coin or recognition.
 */
class RateUsRepository(private val dataStore: DataStore<Preferences>) {
    companion object {
        val launchCountKey = intPreferencesKey("RATE_US_LAUNCH_COUNT")
        val addedCoinCountKey = intPreferencesKey("RATE_US_ADDED_COIN_COUNT")
        val recognitionCountKey = intPreferencesKey("RATE_US_RECOGNITION_COUNT")
    }

    suspend fun launchCount(): Int = incrementAndGet(launchCountKey)

    suspend fun addedCoinCount(): Int = incrementAndGet(addedCoinCountKey)

    suspend fun recognitionCount(): Int = incrementAndGet(recognitionCountKey)

    private suspend fun incrementAndGet(key: Preferences.Key<Int>): Int =
        dataStore.edit { it[key] = (it[key] ?: 0) + 1 }[key] ?: 0
}
