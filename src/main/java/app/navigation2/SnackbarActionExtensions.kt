package app.navigation2

import android.view.View
import androidx.fragment.app.Fragment
import coin.identifier.core.ui.model.SnackBarMessageUi
import com.google.android.material.snackbar.Snackbar

/**
 * Builds, without showing it, the snackbar of [ui] (as [showSnackbar]) with its action's button, which runs
 * [undoAction] (e.g. the undo of a deletion), above [anchor] when one is given. A message without an action gets no button.
 */
fun Fragment.showSnackbar(ui: SnackBarMessageUi, anchor: View? = null, undoAction: () -> Unit): Snackbar {
    val snackbar = showSnackbar(ui, anchorView = anchor)
    ui.action?.let { action -> snackbar.setAction(action.text.resolve(requireContext())) { undoAction() } }
    return snackbar
}
