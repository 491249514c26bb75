/*
 * Persists whether the snap tips and the capture mode tips have been shown, as two boolean flags
 * in a Preferences DataStore.
 */
package app.onboarding.tips

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import core.datastore.getOrDefault
import core.datastore.set

class TipsPreferenceStore(private val dataStore: DataStore<Preferences>) : TipsStore {
    override suspend fun setSnapTipsShown() {
        dataStore.set(SNAP_TIPS_SHOWN_KEY, true)
    }

    /**
     * This reads false when the flag was never written, so tips count as unshown until the
     * matching setter runs.
     */
    override suspend fun isCaptureModeTipsShown(): Boolean =
        dataStore.getOrDefault(CAPTURE_MODE_TIPS_SHOWN_KEY, false)

    override suspend fun setCaptureModeTipsShown() {
        dataStore.set(CAPTURE_MODE_TIPS_SHOWN_KEY, true)
    }

    override suspend fun isSnapTipsShown(): Boolean =
        dataStore.getOrDefault(SNAP_TIPS_SHOWN_KEY, false)

    companion object {
        // These key names are the stored identifiers, and renaming one makes a previously saved
        // flag read as false.
        private val SNAP_TIPS_SHOWN_KEY = booleanPreferencesKey("SNAP_TIPS_SHOWN")
        private val CAPTURE_MODE_TIPS_SHOWN_KEY = booleanPreferencesKey("CAPTURE_MODE_TIPS_SHOWN")
    }
}
