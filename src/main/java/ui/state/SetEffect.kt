/*
 * One-off effects: a set completion animation or a resource-text snackbar.
 */
package ui.state

import app.navigation3.UiText

sealed interface SetEffect {
    data object ShowSetCompletionAnimation : SetEffect
    data class ShowSnackbarMessage(val message: UiText.ResText) : SetEffect
}
