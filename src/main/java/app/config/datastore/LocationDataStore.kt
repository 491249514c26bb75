/*
 * Exposes one Preferences DataStore per process, named smart_news_location, on any Context.
 */
package app.config.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.locationDataStore by preferencesDataStore(name = "smart_news_location")
