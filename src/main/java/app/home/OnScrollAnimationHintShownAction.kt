/*
 * Updates the home tab scroll animation hint's state once that hint has been shown.
 */
package app.home

suspend fun HomeTabViewModel.onScrollAnimationHintShownAction() {
    homeTabScrollAnimationHintInteractor.updateState()
}
