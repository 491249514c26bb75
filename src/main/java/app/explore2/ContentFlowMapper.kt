/*
 * Adapts a flow of stored explore rows paired with optional read marks into a flow of domain
 * content lists by wrapping the downstream collector. Each upstream list is mapped item by item
 * and emitted whole, so downstream sees one list per upstream emission.
 */
package app.explore2

import app.data.model.ExploreContent
import app.database.entity.ExploreContentAndReadMarkDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContentFlowMapper(
    private val upstream: Flow<List<ExploreContentAndReadMarkDb>>
) : Flow<List<ExploreContent>> {

    override suspend fun collect(collector: FlowCollector<List<ExploreContent>>) {
        // Each call to collect starts a fresh upstream collection through a new wrapping
        // collector.
        upstream.collect(MappingCollector(collector))
    }

    private class MappingCollector(
        private val downstream: FlowCollector<List<ExploreContent>>
    ) : FlowCollector<List<ExploreContentAndReadMarkDb>> {

        override suspend fun emit(value: List<ExploreContentAndReadMarkDb>) {
            val mapped = value.map { item ->
                // Content stays unread unless its read mark is set
                ExploreContentMapper.toDomain(
                    item.content,
                    (item.mark?.isRead == true).not()
                )
            }
            downstream.emit(mapped)
        }
    }
}
