/*
 * Waits 600 ms, then reads the latest UI state and sends a snackbar only while the set still has
 * coins left to add.
 */
package explore.ui.official_set

import app.navigation3.UiText
import kotlinx.coroutines.delay
import ui.state.SetEffect

suspend fun coinAddedToCollection(viewModel: TalriFenViewModel) {
    delay(600)
    val state = viewModel.mutableUiState.value
    if (state.totalCoinsCount > state.addedCoinsCount) {
        viewModel.eventChannel.send(
            SetEffect.ShowSnackbarMessage(UiText.ResText(core.res.R.string.sub_coin_added_collection))
        )
    }
}
