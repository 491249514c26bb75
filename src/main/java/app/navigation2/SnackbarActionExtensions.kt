package app.navigation2

import androidx.fragment.app.Fragment
import coin.identifier.core.ui.model.SnackBarMessageUi
import com.google.android.material.snackbar.Snackbar

/**
 * Builds, without showing it, the snackbar of [ui] (as [showSnackbar]) with its action's button, which runs
 * [onAction] (e.g. the undo of a deletion). A message without an action gets no button.
 */
fun Fragment.showSnackbar(ui: SnackBarMessageUi, onAction: () -> Unit): Snackbar {
    val snackbar = showSnackbar(ui, anchorView = null)
    ui.action?.let { action -> snackbar.setAction(action.text.resolve(requireContext())) { onAction() } }
    return snackbar
}
