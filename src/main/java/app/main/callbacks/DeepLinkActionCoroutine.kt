package app.main.callbacks

import coin.identifier.app.view.fragment.main.MainViewModel
import explore2.ExploreAction

/**
 * Сначала вызываем [MainViewModel.tabActionsInteractor], затем открываем контент из диплинка.
 */
suspend fun MainViewModel.deepLinkActionCoroutine(action: ExploreAction) {
    tabActionsInteractor.markRequestCareerOrder()
    // The cast throws ClassCastException for any action other than OpenExploreContent, so only
    // that type may be passed.
    openExploreContent(contentId = (action as ExploreAction.OpenExploreContent).contentId)
}
