/*
 * Sends a click, picked by kind, to one of three actions: show the default history message, move
 * the account screen to chat, or cancel a dialog. The captured object is held as a context menu
 * listener and cast to the target each branch needs.
 */
package chatbot.history

import account.settings.AccountFragment
import android.view.View
import app.dialog.BaseDialog
import app.history.HistoryAction
import app.navigation.chat.ChatRoute

class ContextMenuClickHandler(
    val captures: View.OnCreateContextMenuListener,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val target = captures
        when (kind) {
            0 -> {
                (target as ChatBotHistoryFragment).viewModel.showMessage(HistoryAction.DEFAULT)
            }
            1 -> {
                val f = target as AccountFragment
                f.viewModel.navigate(ChatRoute)
            }
            else -> {
                val dialog = target as BaseDialog
                dialog.cancel()
            }
        }
    }
}
