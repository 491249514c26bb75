package app.chatbot.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the chat's message list to its last message once a new list is shown (the chat's case of the
 * tree's merged app.callbacks2.DispatchRunnable, kind 4, which stays out with that class's other cases).
 */
class ScrollToLastMessageRunnable(
    private val messageList: RecyclerView,
    private val items: List<*>,
) : Runnable {

    override fun run() {
        val lastIndex = items.lastIndex
        val manager = messageList.layoutManager as LinearLayoutManager
        val viewByPosition = manager.findViewByPosition(lastIndex)
        // The offset form needs the row's measured height, so it is used only when the last row's view is
        // attached. Otherwise a plain scrollToPosition is done.
        viewByPosition?.let { view ->
            manager.scrollToPositionWithOffset(lastIndex, -view.measuredHeight)
        } ?: manager.scrollToPosition(lastIndex)
    }
}
