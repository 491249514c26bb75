package app.main.callbacks

import coin.identifier.app.view.fragment.main.MainViewModel
import explore2.ExploreAction

/**
 * Accepts only OpenTalriFenContent; any other action fails the cast with ClassCastException.
 */
suspend fun MainViewModel.deepLinkTalriFenCoroutine(action: ExploreAction) {
    openTalriFen(contentId = (action as ExploreAction.OpenTalriFenContent).contentId)
}
