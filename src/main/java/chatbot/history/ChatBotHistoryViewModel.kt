/*
 * Backs the chat history screen by joining the stored chat histories with all chat messages into a
 * newest-first list of items, which is exposed as a state that starts as Idle. Swipe deletion
 * calls a delayed delete and sends the returned deletion id in a snackbar, so an undo can hand the
 * same id back to the repository. Clear-all, undo and the start-of-screen navigation each run as
 * coroutines in the view-model scope.
 */
package chatbot.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.chat.ChatMessage
import app.chatbot.route.ChatBotHistoryRoute
import app.chatbot.route.ChatBotChatRoute
import app.history.HistoryAction
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import app.history.HistoryItemUi
import app.history.HistoryState
import app.history.WorkSnackBarUi
import base.BaseViewModel
import base.SnackBarHolder
import app.navigation2.UiTextResolver
import app.navigation3.NavigationCommand
import app.time.TimeStampFormatter
import chat.repository.ChatRepository
import chatbot.data.history.ChatHistoryRepository
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import java.util.UUID
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChatBotHistoryViewModel(
    savedState: SavedStateHandle,
    private val chatHistoryRepository: ChatHistoryRepository,
    private val chatRepository: ChatRepository,
    private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
) : BaseViewModel() {

    val eventChannel = SnackBarHolder()
    val routeArgs = savedState.toRoute<ChatBotHistoryRoute>()
    /**
     * Re-runs whenever either the histories or the messages emit. A history is left out when it is
     * deleted, has no last message, has no messages, or gets an empty title.
     */
    val historyState = chatHistoryRepository
        .getAllChatHistories()
        .combine(chatRepository.observeChats()) { histories, chats ->
            val historyIdToChats = HashMap<Long, MutableList<ChatMessage>?>(chats.size)
            for (message in chats) {
                val list = historyIdToChats.getOrPut(message.chatHistoryId) {
                    ArrayList(5)
                }
                // The default in getOrPut is always a new list, so the value read here is never
                // null.
                list!!.add(message)
            }
            val items = histories.mapNotNull { item ->
                if (item.isDeleted) return@mapNotNull null
                val lastMessage = item.lastMessage ?: return@mapNotNull null
                val messages = historyIdToChats[item.id] ?: return@mapNotNull null
                // The earliest user message gives the history item its title
                val initMessage = messages.minByOrNull { message ->
                    @Suppress("MoveVariableDeclarationIntoWhen")
                    when (message.type.isUserMessage()) {
                        true -> message.id
                        false -> Long.MAX_VALUE
                    }
                } ?: return@mapNotNull null
                val title = initMessage.text
                if (title.isEmpty()) return@mapNotNull null
                HistoryItemUi(
                    id = item.id,
                    title = UiTextResolver.ofNullableText(title),
                    dateTime = TimeStampFormatter.formatTimestamp(lastMessage.timeStamp),
                    timeStamp = lastMessage.timeStamp,
                )
            }.sortedWith { left, right ->
                compareValues(right.timeStamp, left.timeStamp)
            }
            HistoryState.Items(items)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = HistoryState.Idle,
        )

    init {
        // Runs once for each view-model instance.
        trackerChatBotAnalyticEvents.logChatHistoryScreenViewed()
    }

    fun onHistoryItemDeletedBySwipe(item: HistoryItemUi) {
        viewModelScope.launch {
            // The returned id identifies this pending deletion and is what undo must pass back.
            val deletionId = chatHistoryRepository.deleteChatHistoryWithDelay(item.id)
            eventChannel.showSnackBar(
                WorkSnackBarUi(
                    timestamp = item.id,
                    workId = deletionId
                )
            )
        }
    }

    /**
     * Both ids are needed: the history id and the deletion id returned by
     * deleteChatHistoryWithDelay.
     */
    fun onUndoHistoryItemDeleted(historyItemId: Long, deletionId: UUID) {
        viewModelScope.launch {
            chatHistoryRepository.undoDeleteChatHistory(historyItemId, deletionId)
        }
    }

    fun onSubmitClearHistory() {
        viewModelScope.launch {
            chatHistoryRepository.clearAllChatHistory()
        }
    }

    override fun onStart() {
        val historyId = routeArgs.openFromChatHistoryId
        viewModelScope.launch {
            // Without an originating history there is nothing to check, so a plain back is used.
            if (historyId == null) {
                navigateBack()
                return@launch
            }
            // Returning to the chat this screen was opened from is only allowed while its history
            // still exists and is not deleted. Otherwise BackToMain is enqueued instead of a plain
            // back.
            val historyItem = chatHistoryRepository.getChatHistory(historyId)
            when {
                historyItem != null && !historyItem.isDeleted -> {
                    navigateBack()
                }

                else -> {
                    commandQueue.enqueue(NavigationCommand.BackToMain)
                }
            }
        }
    }

    /** A chat of the list reopens with its messages. */
    fun onChatClick(item: HistoryItemUi) {
        navigate(ChatBotChatRoute(ChatBotSource.CHAT_HISTORY, item.id))
    }

    /** The title bar's delete-all asks first; the answer comes back as DeleteAllChatHistoryWarning. */
    fun onDeleteAllClick() {
        showDialog(HistoryAction.DEFAULT)
    }
}
