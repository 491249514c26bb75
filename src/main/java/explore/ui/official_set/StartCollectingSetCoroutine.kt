/*
 * Marks the set as being collected, waits 300 ms, then announces the start with a snackbar unless
 * every coin is already added.
 */
package explore.ui.official_set

import app.navigation3.UiText
import kotlinx.coroutines.delay
import ui.state.SetEffect

suspend fun startCollectingSet(viewModel: TalriFenViewModel) {
    viewModel.contentRepository.markSetAsCollecting(viewModel.args.contentId)
    delay(300)
    val state = viewModel.mutableUiState.value
    // Equal counts, for example 10 of 10 added, skip the snackbar.
    if (state.totalCoinsCount > state.addedCoinsCount) {
        viewModel.eventChannel.send(
            SetEffect.ShowSnackbarMessage(UiText.ResText(core.res.R.string.collecting_set_started_label))
        )
    }
}
