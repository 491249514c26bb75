/*
 * Writes a chosen currency into the view model's form state, rereading and retrying until
 * compareAndSet succeeds.
 */
package coin.identifier.features.collections.ui.collection.userdata

class CurrencyChangedAdapter(private val viewModel: CoinUserDataViewModel) : (CurrencyUi) -> Unit {
    override fun invoke(currency: CurrencyUi) {
        do {
            val state = viewModel.state
            val current = state.flow.value
        } while (!state.compareAndSet(current, current.copy(currency = currency)))
    }
}
