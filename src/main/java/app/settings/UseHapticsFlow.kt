package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow of the haptics setting: each preferences snapshot is mapped by UseHapticsCollector,
 * on by default.
 */
class UseHapticsFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        upstream.collect(UseHapticsCollector<Boolean>(collector))
}
