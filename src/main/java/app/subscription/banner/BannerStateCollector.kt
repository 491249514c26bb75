/*
 * Sets the view model's banner state to Hidden on every emitted value, whatever it is.
 */
package app.subscription.banner

import kotlinx.coroutines.flow.FlowCollector

class BannerStateCollector(
    val viewModel: FloatingSubscriptionBannerViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._state.value = FloatingBannerState.Hidden
    }
}
