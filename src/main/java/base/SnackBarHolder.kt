package base

import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The snackbar message a view model has for its screen. The message stays until the screen,
 * having shown it, calls [clear]; a new message replaces one not shown yet.
 */
class SnackBarHolder {
    private val state = MutableStateFlow<SnackBarMessageUi?>(null)

    /** The message to show, or null when there is none. */
    val messages: StateFlow<SnackBarMessageUi?> = state.asStateFlow()

    fun showSnackBar(message: SnackBarMessageUi) {
        state.value = message
    }

    fun clear() {
        state.value = null
    }
}
