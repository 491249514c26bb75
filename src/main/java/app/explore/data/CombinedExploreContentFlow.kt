/*
 * Merges several nullable content flows into one flow of lists holding their latest values.
 */
package app.explore.data

import app.data.model.ExploreContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedExploreContentFlow(private val flowSources: Array<Flow<ExploreContent?>>) :
    Flow<List<ExploreContent?>> {
    /**
     * combine emits nothing until every source has emitted, then emits the whole list again, in
     * array order, whenever any source changes.
     */
    override suspend fun collect(collector: FlowCollector<List<ExploreContent?>>) {
        combine(*flowSources) {
            it.toList()
        }.collect(collector)
    }
}
