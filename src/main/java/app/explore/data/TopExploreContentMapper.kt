/*
 * Passes on only the first list element, and only when it is new, to a single-content collector.
 */
package app.explore.data

import app.data.model.ExploreContent
import kotlinx.coroutines.flow.FlowCollector

class TopExploreContentMapper(private val collector: FlowCollector<ExploreContent?>) :
    FlowCollector<List<ExploreContent?>> {
    /**
     * An empty list, a null first element or one whose isNew is false all send null downstream.
     */
    override suspend fun emit(value: List<ExploreContent?>) {
        collector.emit(value = value.firstOrNull()?.takeIf { it.isNew })
    }
}
