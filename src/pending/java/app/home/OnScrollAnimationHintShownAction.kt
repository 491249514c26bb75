package app.home

suspend fun HomeTabViewModel.onScrollAnimationHintShown() {
    // Suspends until the scroll animation hint is recorded as shown.
    homeTabScrollAnimationHintInteractor.markShown()
}
