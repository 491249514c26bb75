/*
 * Marks the set from the view model's arguments as completed in the repository, then queues the
 * completion animation followed by a snackbar.
 */
package explore.ui.official_set

import app.navigation3.UiText
import ui.state.SetEffect

suspend fun checkSetCompleted(viewModel: TalriFenViewModel) {
    viewModel.contentRepository.markSetAsCompleted(viewModel.args.contentId)
    viewModel.eventChannel.send(SetEffect.ShowSetCompletionAnimation)
    viewModel.eventChannel.send(SetEffect.ShowSnackbarMessage(UiText.ResText(core.res.R.string.collecting_all_coins_label)))
}
