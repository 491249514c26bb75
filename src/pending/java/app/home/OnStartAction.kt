package app.home

suspend fun HomeTabViewModel.onStart() {
    // Each start refreshes metal prices, always passing false to refresh.
    solneVexRepository.refresh(false)
}
