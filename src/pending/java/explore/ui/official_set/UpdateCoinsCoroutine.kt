package explore.ui.official_set

import app.data.model.TalriFenCoin
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus

suspend fun updateCoins(
    viewModel: TalriFenViewModel,
    selectedCoins: ArrayList<TalriFenCoin>,
    side: OfficialSetCoinSide,
    status: OfficialSetStatus,
    selectedIds: Set<String>
) {
    // Try from short info store first
    val lang = viewModel.langRepository.getLangFlow().value
    val ids = selectedCoins.map { it.serverObjectId }
    val cached = viewModel.shortCoinInfoRepository.getCachedCoins(ids, lang)
    // Cached coins are shown at once, even when some are missing.
    viewModel.buildCoinItems(selectedCoins, side, status, selectedIds, cached)
    // A size mismatch refetches every ID, not only the missing ones.
    if (cached.size != ids.size) {
        // Some coins are missing: request all of them
        val result = viewModel.shortCoinInfoRepository.fetchCoins(ids, lang).apply {
            exceptionOrNull()?.let { e -> viewModel.showError(e) }
        }
        // On failure the error is shown and the items are rebuilt from the cached coins.
        viewModel.buildCoinItems(
            selectedCoins,
            side,
            status,
            selectedIds,
            result.getOrElse { cached }
        )
    }
}
