/*
 * Stores a picked acquire date in the fragment's view model state, rereading and retrying until
 * compareAndSet accepts the copy.
 */
package coin.identifier.features.collections.ui.collection.userdata

import java.util.Calendar

class AcquireDateListener(private val fragment: CoinUserDataFragment) : (Calendar) -> Unit {
    override fun invoke(newDay: Calendar) {
        val viewModel = fragment.viewModel
        do {
            val state = viewModel.state
            val current = state.flow.value
        } while (!state.compareAndSet(current, current.copy(acquireDate = newDay)))
    }
}
