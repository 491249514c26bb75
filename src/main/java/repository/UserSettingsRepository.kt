package repository

import coin.identifier.core.data.model.CaptureMode
import coin.identifier.core.data.model.UnitSystem
import kotlinx.coroutines.flow.Flow

/**
 * The user's app settings: measure units, haptics, saving captured media and the capture mode.
 * Each value is kept across restarts.
 */
interface UserSettingsRepository {

    suspend fun setSaveMediaFiles(save: Boolean)

    suspend fun getMeasureUnits(): UnitSystem

    suspend fun setMeasureUnits(units: UnitSystem)

    suspend fun getUseHaptics(): Boolean

    suspend fun setUseHaptics(useHaptic: Boolean)

    /** Null until a capture mode has been chosen. */
    suspend fun getCaptureMode(): CaptureMode?

    suspend fun setCaptureMode(mode: CaptureMode)

    fun measureUnitsFlow(): Flow<UnitSystem>

    fun useHapticsFlow(): Flow<Boolean?>

    fun savingMediaFilesFlow(): Flow<Boolean?>
}
