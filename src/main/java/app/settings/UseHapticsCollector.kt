/*
 * Maps each preferences snapshot to the haptics flag, emitting true downstream whenever no value
 * has been stored yet.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class UseHapticsCollector<T>(private val upstream: FlowCollector<Boolean?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val useHaptics = value[UserSettingsRepositoryImpl.useHapticKey] ?: true
        upstream.emit(useHaptics)
    }
}
