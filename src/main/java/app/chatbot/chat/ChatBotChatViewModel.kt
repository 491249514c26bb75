/*
 * Drives a chatbot chat screen: it resolves which chat history to show, builds the list the screen
 * renders, tracks the typed input and network state, and sends messages. The history id comes from
 * the navigation route, or from chatHistoryInteractor.await() for a chat opened without one. Until
 * then it reads 0, and that value is filtered out before any flow queries by id. The chat items
 * combine an intro message, up to three random suggestions and the stored conversation. Sending
 * work runs in SendMessageCoroutine and UserSuggestionCoroutine, which get this view model and use
 * its internal members.
 */
package app.chatbot.chat

import kotlinx.coroutines.Job
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import app.chat.history.Scheduler
import app.chat.message.ChatMessage
import app.chatbot.prompt.PromptService
import app.chatbot.route.ChatBotChatRoute
import app.navigation2.asStateFlow
import billing.connection.BillingConnection
import chat.repository.ChatRepository
import coin.identifier.core.utils.model.NetworkState
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.*

class ChatBotChatViewModel(
    savedState: SavedStateHandle,
    internal val chatRepository: ChatRepository,
    private val userMessagePromptsRepository: PromptService,
    private val chatHistoryInteractor: Scheduler,
    private val networkStateManager: BillingConnection,
    private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
) : BaseViewModel() {

    // A null chatHistoryId here marks a new chat. It picks the new-intro branch in chatItems and
    // makes chatHistoryId wait on chatHistoryInteractor.
    private val chatHistoryIdHolder: ChatBotChatRoute = savedState.toRoute<ChatBotChatRoute>()

    // Starts eagerly, so it reads false until the first network state arrives.
    val isOnline: StateFlow<Boolean> = networkStateManager.networkState
        .map { it == NetworkState.AVAILABLE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val userMessageInput: MutableStateFlow<String> = savedState.asStateFlow(
        scope = viewModelScope,
        key = "user_message_input",
        initialValue = "",
    )

    val userMessageInputFlow: StateFlow<String> = userMessageInput.asStateFlow()

    internal val isSending: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var scope: Job? = null

    // 0 stands for a chat history id that isn't resolved yet
    val chatHistoryId: StateFlow<Long> = flow {
        // The route's id wins; otherwise this suspends until chatHistoryInteractor.await()
        // returns. Although it starts Lazily, chatItems collects it eagerly, so resolution begins
        // as soon as the view model is built.
        val chatHistoryId =
            chatHistoryIdHolder.chatHistoryId ?: chatHistoryInteractor.await()
        emit(chatHistoryId)
    }
        .stateIn(viewModelScope, SharingStarted.Lazily, 0L)

    // Keeps the 0 placeholder out of the intro and message queries below.
    private val filteredChatHistoryId: Flow<Long> = chatHistoryId.filter { it != 0L }

    // Suggestions start empty and are only filled after a new chat's intro flow completes.
    internal val chatItemsState: MutableStateFlow<List<ChatMessage.UserSuggestionMessage>> =
        MutableStateFlow(emptyList())

    // combine emits only after each source has emitted once, so the list stays empty until the
    // intro and the stored messages have both arrived.
    val chatItems: StateFlow<List<ChatMessage>> = combine(
        filteredChatHistoryId
            .flatMapLatest { chatHistoryId ->
                if (chatHistoryIdHolder.chatHistoryId != null) {
                    flow { ExistingIntroMessageFlow(this@ChatBotChatViewModel, chatHistoryId).collect(this) }
                } else {
                    flow { NewIntroMessageFlow(this@ChatBotChatViewModel, chatHistoryId).collect(this) }
                        .onCompletion {
                            // Runs after the intro flow ends, and the suggestions appear 500 ms
                            // later. On an existing chat this never runs, so the suggestion list
                            // stays as it is.
                            delay(500)
                            val chatItems = loadUserPrompts()
                            chatItemsState.value = chatItems
                        }
                }
            },
        chatItemsState,
        filteredChatHistoryId
            .flatMapLatest { chatHistoryId ->
                chatRepository.observeMessages(chatHistoryId)
                    // The stored messages become the screen's (the intros left out) in ChatMessagesMapCollector,
                    // which takes the list untyped.
                    .transform { messages -> ChatMessagesMapCollector<List<ChatMessage>>(this).emit(messages as List<ChatMessage>) }
            },
    ) { introMessage, userPrompts, conversationMessages ->
        buildList(userPrompts.size + 1 + conversationMessages.size) {
            // Order is fixed: intro, suggestions, conversation. For example, 3 suggestions and 5
            // messages give 9 items.
            add(introMessage)
            addAll(userPrompts)
            addAll(conversationMessages)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Example: with isSending false and an input of "  ", the button is disabled because the text
    // is blank.
    val isSendingBtnEnabled: StateFlow<Boolean> = combine(
        isSending,
        userMessageInput,
    ) { isSending, newUserMessage ->
        !isSending && newUserMessage.isNotBlank()
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // Logged once for each view model instance.
        trackerChatBotAnalyticEvents.logChatBotScreenViewed()
    }

    // Shuffling before take(3) gives a random pick. Fewer than three prompts yield all of them,
    // and none yields an empty list.
    suspend fun loadUserPrompts() =
        userMessagePromptsRepository.getPrompts().shuffled()
            .take(3)
            .map { entity ->
                ChatMessage.UserSuggestionMessage(
                    id = entity.id,
                    text = entity.text,
                    prompt = entity.prompt,
                )
            }

    internal suspend fun sendUserMessage(): Result<*> {
        // The returned message is both what gets added after the title update and whose id is
        // reloaded on failure.
        val userMessage = chatRepository.setPinned(chatHistoryId.value)

        val result = chatRepository.updateTitle(
            chatHistoryId.value,
            userMessagePromptsRepository.getPromptText(),
        )
            .run sendChatRequest@{
                if (isSuccess) {
                    // runCatching turns any exception from addMessage into a failed Result instead
                    // of throwing.
                    return@sendChatRequest runCatching {
                        chatRepository.addMessage(
                            userMessage,
                            getOrElse { error(it) },
                        )
                    }
                } else {
                    // A failed title update passes its own exception through, so addMessage is
                    // skipped.
                    return@sendChatRequest Result.failure(exceptionOrNull()!!)
                }
            }

        if (result.isFailure) {
            chatRepository.loadMessages(userMessage.id)
        }

        return result
    }

    override fun onCleared() {
        // Passes the current id, which is still 0 if resolution never finished.
        chatHistoryInteractor.clearChatHistoryIfEmptyOrNotCompleted(chatHistoryId.value)
    }
    /**
     * The send button's path: the typed message goes out while the send button is enabled (not
     * sending and the input not blank). [SendMessageCoroutine] restores the input and the
     * suggestions when the answer fails.
     */
    @Suppress("UNUSED_PARAMETER")
    fun sendUserTextMessage(message: String, restorePreviousOnFail: Boolean) {
        // The same rule as the button: taps are ignored while sending or when the input is blank.
        if (!isSendingBtnEnabled.value) return
        // The count includes the message being sent, so two earlier user messages report 3.
        trackerChatBotAnalyticEvents.logSendMessageButtonTapped(
            IChatBotAnalyticEventsTracker.SentMessageType.CUSTOM,
            chatItems.value.count { it is ChatMessage.UserMessage } + 1,
        )
        viewModelScope.launch { SendMessageCoroutine(this@ChatBotChatViewModel)() }
    }

    /** A tapped suggestion goes out with its own prompt ([UserSuggestionCoroutine]). */
    fun sendUserSuggestionMessage(suggestion: ChatMessage.UserSuggestionMessage) {
        // Unlike the text path, this path has no enabled check, so a suggestion is logged and sent
        // even while another send is running.
        trackerChatBotAnalyticEvents.logSendMessageButtonTapped(
            IChatBotAnalyticEventsTracker.SentMessageType.SUGGESTION,
            chatItems.value.count { it is ChatMessage.UserMessage } + 1,
        )
        viewModelScope.launch { UserSuggestionCoroutine(this@ChatBotChatViewModel, suggestion)() }
    }
}
