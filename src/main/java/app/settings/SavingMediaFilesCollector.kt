/*
 * Maps each preferences snapshot to the save-media-files flag, emitting true while the key has
 * never been written.
 */
package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SavingMediaFilesCollector<T>(private val upstream: FlowCollector<Boolean?>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val savingMediaFiles = value[UserSettingsRepositoryImpl.saveMediaFilesKey] ?: true
        upstream.emit(savingMediaFiles)
    }
}
