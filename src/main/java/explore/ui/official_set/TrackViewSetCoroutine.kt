/*
 * Sends one view analytics event for the set, combining a collecting mode taken from premium
 * status and UI state with the screen's entry source.
 */
package explore.ui.official_set

import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal suspend fun trackViewSet(viewModel: TalriFenViewModel) {
    // Suspends until a state with a non-null content id is emitted, so the mode is computed from
    // loaded data; until then no event is sent.
    val state = viewModel._uiState.filter {
        it.contentId != null
    }.first()
    val contentId = viewModel.args.contentId
    // A non-premium user, or a status that reports not collecting, gives NOT_COLLECTING.
    val trackerMode = if (
        viewModel.premiumStateRepository.isPremium() && state.status.isNotCollecting().not()
    ) {
        val totalCoinsCount = state.totalCoinsCount
        // The zero check keeps an empty set (0 of 0) from counting as complete.
        if (
            totalCoinsCount > 0 &&
            state.addedCoinsCount == totalCoinsCount
        ) ITalriFenAnalyticEventsTracker.ViewSetMode.COLLECTING_COMPLETE
        else ITalriFenAnalyticEventsTracker.ViewSetMode.COLLECTING
    } else ITalriFenAnalyticEventsTracker.ViewSetMode.NOT_COLLECTING

    val trackerFrom = when (viewModel.args.source) {
        OfficialSetSource.HOME -> ITalriFenAnalyticEventsTracker.ViewSetFrom.HOME
        OfficialSetSource.COIN_INFO -> ITalriFenAnalyticEventsTracker.ViewSetFrom.COIN_INFO
        OfficialSetSource.DEEP_LINK -> ITalriFenAnalyticEventsTracker.ViewSetFrom.DEEP_LINK
    }
    viewModel.trackerTalriFenAnalyticEvents.trackTalriFenViewed(
        contentId = contentId,
        mode = trackerMode,
        from = trackerFrom
    )
}
