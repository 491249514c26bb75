/*
 * Stores user settings in a preferences DataStore under four fixed keys and reads them back. Each
 * setter writes one key: the unit system and capture mode are saved as enum constant names, and
 * the two flags as booleans. One-shot getters take the first value of the matching flow or read a
 * key directly. The flow builders wrap the DataStore's data stream, so every preferences change
 * produces a new value.
 */
package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import coin.identifier.core.data.model.CaptureMode
import coin.identifier.core.data.model.UnitSystem
import core.datastore.getOrNull
import core.datastore.set
import kotlinx.coroutines.flow.first
import app.domain.DeviceInfoRepository
import repository.UserSettingsRepository

class UserSettingsRepositoryImpl(
    private val datastore: DataStore<Preferences>,
    val deviceInfoRepository: DeviceInfoRepository
) : UserSettingsRepository {

    override suspend fun setSaveMediaFiles(save: Boolean) {
        datastore.set(saveMediaFilesKey, save)
    }

    override suspend fun getMeasureUnits() = measureUnitsFlow().first()

    override suspend fun setMeasureUnits(units: UnitSystem) {
        datastore.set(unitSystemKey, units.name)
    }

    override suspend fun getUseHaptics(): Boolean = useHapticsFlow().first() ?: true

    override suspend fun setUseHaptics(useHaptic: Boolean) {
        datastore.set(useHapticKey, useHaptic)
    }

    /**
     * An absent key yields null, and a stored name that matches no CaptureMode constant makes
     * valueOf throw.
     */
    override suspend fun getCaptureMode(): CaptureMode? =
        datastore.getOrNull(captureModeKey)?.let { CaptureMode.valueOf(it) }

    /**
     * Passes this repository so the flow can ask deviceInfoRepository for a fallback unit system.
     */
    override fun measureUnitsFlow() = MeasureUnitsFlow(datastore.data, this)

    override fun useHapticsFlow() = UseHapticsFlow(datastore.data)

    override fun savingMediaFilesFlow() = SavingMediaFilesFlow(datastore.data)

    override suspend fun setCaptureMode(mode: CaptureMode) {
        datastore.set(captureModeKey, mode.name)
    }

    companion object {
        val unitSystemKey = stringPreferencesKey("UNIT_SYSTEM")
        val useHapticKey = booleanPreferencesKey("USE_HAPTIC")
        val saveMediaFilesKey = booleanPreferencesKey("SAVE_MEDIA_FILES")
        val captureModeKey = stringPreferencesKey("COINS_CAPTURE_MODE")
    }
}
