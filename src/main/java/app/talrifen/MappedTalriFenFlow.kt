/*
 * Adapts a Flow of database rows into a Flow of TalriFenContent by mapping each emitted list
 * element by element with toTalriFen as it is collected.
 */
package app.talrifen

import app.data.model.TalriFenContent
import app.database.entity.TalriFenContentWithCoinsDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedTalriFenFlow(
    private val upstream: Flow<List<TalriFenContentWithCoinsDb>>
) : Flow<List<TalriFenContent>> {

    override suspend fun collect(downstream: FlowCollector<List<TalriFenContent>>) {
        upstream.collect { list ->
            downstream.emit(list.map(TalriFenContentWithCoinsDb::toTalriFen))
        }
    }
}
