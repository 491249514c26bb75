package app.widgets

import kotlinx.coroutines.delay

// Refreshes the view model if the banner is still shown after seven seconds.
internal suspend fun delayedRefresh(
    viewModel: SnDynamicSubscriptionViewModel,
) {
    delay(7 * 1000)
    // Checked after the wait, so a banner hidden meanwhile skips the refresh.
    if (viewModel.bannerVisible.value) viewModel.refresh()
}
