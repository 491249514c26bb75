/*
 * Checks that the settings repositories persist through a Preferences DataStore. Values are
 * written through one store, that store is ended, and they are read back through a fresh store
 * over the same file. openStore gives each store its own IO scope, recorded in scopes. restart
 * cancels and joins the newest of them, so two DataStores are never active on one file at once,
 * which DataStore refuses.
 */
package app.settings

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.auth3.DeviceInfoProvider
import coin.identifier.core.data.model.CaptureMode
import coin.identifier.core.data.model.UnitSystem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sync.DataStoreSyncStore

/** The settings stores keep what they are given when the app starts again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoresTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Kept in opening order; restart removes and ends the newest.
     */
    private val scopes = mutableListOf<CoroutineScope>()

    /** A DataStore over the same file, as the app opens it after a restart. */
    private fun openStore(): DataStore<Preferences> {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        scopes += scope
        // preferencesDataStoreFile("settings") resolves to the same path on each call, so every
        // store opened in a test shares one file.
        return PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile("settings") }
    }

    /** Ends the running store before the next is opened on its file. */
    private suspend fun restart() = scopes.removeLast().coroutineContext.job.cancelAndJoin()

    /**
     * Cancels every scope without joining; cancelling a scope that restart already ended does
     * nothing.
     */
    @After
    fun tearDown() = scopes.forEach { it.cancel() }

    @Test
    fun userSettingsKeepTheirValuesAcrossARestart() = runBlocking {
        val before = UserSettingsRepositoryImpl(openStore(), DeviceInfoProvider(context))
        before.setMeasureUnits(UnitSystem.METRIC)
        before.setUseHaptics(false)
        before.setSaveMediaFiles(false)
        before.setCaptureMode(CaptureMode.entries.last())
        // The first store must be fully ended before openStore creates the second on the same
        // file.
        restart()

        val after = UserSettingsRepositoryImpl(openStore(), DeviceInfoProvider(context))
        assertEquals(UnitSystem.METRIC, after.getMeasureUnits())
        assertFalse(after.getUseHaptics())
        // The save-media setting is read as the first value of its flow.
        assertEquals(false, after.savingMediaFilesFlow().first())
        assertEquals(CaptureMode.entries.last(), after.getCaptureMode())
    }

    @Test
    fun unsetSettingsFollowTheDeviceAndTheDefaults() = runBlocking {
        val settings = UserSettingsRepositoryImpl(openStore(), DeviceInfoProvider(context))
        // Robolectric's device is in the US
        assertEquals(UnitSystem.IMPERIAL_US, settings.getMeasureUnits())
        // Haptics read as true when never set.
        assertTrue(settings.getUseHaptics())
        // A capture mode that was never set reads as null.
        assertNull(settings.getCaptureMode())
    }

    @Test
    fun syncTimestampIsKeptUntilCleared() = runBlocking {
        DataStoreSyncStore(openStore()).saveTimestamp("2024-05-01T10:00:00Z")
        // The saved timestamp must survive the restart.
        restart()
        val store = DataStoreSyncStore(openStore())
        assertEquals("2024-05-01T10:00:00Z", store.getTimestamp())
        store.clearTimestamp()
        restart()
        // After clearing and another restart the timestamp reads null.
        assertNull(DataStoreSyncStore(openStore()).getTimestamp())
    }
}
