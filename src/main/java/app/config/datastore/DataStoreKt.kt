/*
 * Declares one Preferences DataStore named smart_news per process, plus an alias property that
 * returns that same instance.
 */
package app.config.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "smart_news")

val Context.dataStore2 get() = dataStore
