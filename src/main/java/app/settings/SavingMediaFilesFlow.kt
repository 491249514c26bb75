package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow of the save-media setting: each preferences snapshot is mapped by
 * SavingMediaFilesCollector, on by default.
 */
class SavingMediaFilesFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        upstream.collect(SavingMediaFilesCollector<Boolean>(collector))
}
