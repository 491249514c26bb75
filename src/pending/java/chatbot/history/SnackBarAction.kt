/*
 * Clears the work behind a snack bar message. The message must be a WorkSnackBarUi, and its
 * timestamp and work id are passed to clearWork, which is launched in the view model scope.
 */
package chatbot.history

import androidx.lifecycle.viewModelScope
import app.history.WorkSnackBarUi
import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.launch

class SnackBarAction(
    val fragment: ChatBotHistoryFragment,
    val message: SnackBarMessageUi,
) : () -> Any? {
    override fun invoke(): Any? {
        val vm = fragment.viewModel
        val work = message as WorkSnackBarUi
        val ts = work.timestamp
        val wid = work.workId
        vm.viewModelScope.launch {
            vm.clearWork(timestamp = ts, workId = wid)
        }
        return Unit
    }
}
