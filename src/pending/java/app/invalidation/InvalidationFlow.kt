/*
 * Turns the tracker's stream of table version arrays into sets of changed table names for one
 * subscription. Invoking it registers the table ids with the tracker's observers and, if asked,
 * syncs triggers. It then collects invalidatedTables through a collector that keeps the previous
 * array and reports only the tables whose entries differ.
 */
package app.invalidation

import dbutil.coroutineContextFor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InvalidationFlow(
    private val tracker: TriggerBasedInvalidationTracker,
    private val tableIds: IntArray,
    private val tableNames: Array<String>,
) {
    /**
     * Emits invalidated table names for this observer subscription.
     *
     * Previous table versions are remembered in the collector so only newly
     * changed tables are reported. `finally` unregisters the observed tables
     * when collection ends.
     */
    internal suspend operator fun invoke(collector: FlowCollector<Set<String>>) {
        // Triggers are synced only when start returns true, and always before collection of
        // invalidatedTables begins.
        if (tracker.observers.start(tableIds)) {
            val context =
                tracker.database
                    .coroutineContextFor(false)
            withContext(context) { InitialRefresh(tracker).syncTriggers() }
        }

        // This local stays null and seeds the collector, which then updates its own field, so the
        // collector's first emit sees null.
        var state: IntArray? = null
        try {
            tracker.invalidatedTables.collect(InvalidatedTablesCollector(state, collector, tableNames, tableIds))
        } finally {
            tracker.observers.stop(tableIds)
        }
    }

    private class InitialRefresh(private val tracker: TriggerBasedInvalidationTracker) {
        suspend fun syncTriggers() {
            tracker.syncTriggers()
        }
    }

    private class InvalidatedTablesCollector(
        private var state: IntArray?,
        private val collector: FlowCollector<Set<String>>,
        private val tableNames: Array<String>,
        private val tableIds: IntArray,
    ) : FlowCollector<IntArray> {
        override suspend fun emit(value: IntArray) {
            val lastInvalidation = state

            if (lastInvalidation == null) {
                // The first emission reports every observed table.
                collector.emit(tableNames.toSet())
            } else {
                val invalidatedTables = mutableSetOf<String>()

                for (i in tableNames.indices) {
                    // tableIds[i] is the slot for tableNames[i]; with ids [3, 5], names [a, b],
                    // old values 1 and 7 and new values 2 and 7 at those slots, only {a} is
                    // emitted.
                    if (lastInvalidation[tableIds[i]] != value[tableIds[i]]) {
                        invalidatedTables.add(tableNames[i])
                    }
                }

                if (invalidatedTables.isNotEmpty()) {
                    collector.emit(invalidatedTables)
                }
            }

            state = value
        }
    }
}
