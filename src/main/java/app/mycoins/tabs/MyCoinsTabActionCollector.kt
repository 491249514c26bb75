/*
 * Turns a stream of TabSubAction values into MyCoinsTabUi values, translating each one as it
 * arrives and passing it straight on to the wrapped collector.
 */
package app.mycoins.tabs

import coin.identifier.app.data.interactor.main.TabSubAction
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Maps each TabSubAction to its MyCoinsTabUi (null for NONE) and emits it downstream. */
class MyCoinsTabActionCollector(
    private val upstream: FlowCollector<MyCoinsTabUi?>,
    private val viewModel: MyCoinsTabViewModel,
) : FlowCollector<TabSubAction> {
    override suspend fun emit(value: TabSubAction) {
        val tabUi = when (value) {
            TabSubAction.COLLECTIONS -> MyCoinsTabUi.COLLECTIONS
            TabSubAction.SNAP_HISTORY -> MyCoinsTabUi.SNAP_HISTORY
            TabSubAction.EXPLORE -> MyCoinsTabUi.EXPLORE
            // NONE is still emitted, as null, rather than being skipped.
            TabSubAction.NONE -> null
        }
        upstream.emit(tabUi)
    }
}
