/*
 * Turns a stream of stored preferences into a stream of unit systems. Collecting this flow
 * collects the upstream preferences flow through a nested collector. For each preferences
 * snapshot, that collector reads the stored unit name, resolves it to a UnitSystem or to the
 * device default, and emits the result downstream.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import coin.identifier.core.data.model.UnitSystem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MeasureUnitsFlow(
    private val upstream: Flow<Preferences>,
    private val settingsRepository: UserSettingsRepositoryImpl
) : Flow<UnitSystem> {

    override suspend fun collect(collector: FlowCollector<UnitSystem>) =
        upstream.collect(MeasureUnitsCollector<UnitSystem>(collector, settingsRepository))

    class MeasureUnitsCollector<T>(
        private val upstream: FlowCollector<UnitSystem>,
        private val settingsRepository: UserSettingsRepositoryImpl
    ) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // The stored string is matched against enum constant names, which is the form
            // setMeasureUnits writes.
            val measureUnitName = value[UserSettingsRepositoryImpl.unitSystemKey]
            // Falls back to the device default when no known unit system is stored
            val measureUnit = UnitSystem.entries.find { it.name == measureUnitName }
                ?: settingsRepository.deviceInfoRepository.getUnitSystem()
            upstream.emit(measureUnit)
        }
    }
}
