/*
 * Runs chat storage work on the IO dispatcher, reading chat and message streams from the local
 * data source and sending conversation history through the remote data source. Most suspend
 * methods build a helper object from their arguments plus this repository, invoke it at once and
 * return its result, so the helpers work through this instance. Only updateTitle reaches the
 * remote side; it trims and edits the local history before sending it.
 */
package chat.repository

import app.chat.ChatMessage
import chat.local.ChatLocalDataSource
import chat.remote.ChatRemoteDataSource
import coin.identifier.features.chatbot.data.model.ChatMessageType
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * localDataSource is internal rather than private, so it is visible across the module, unlike
 * remoteDataSource.
 */
class ChatRepositoryImpl(
  internal val localDataSource: ChatLocalDataSource,
  private val remoteDataSource: ChatRemoteDataSource
): ChatRepository {

  override fun observeChats(): Flow<List<ChatMessage>> {
    // flowOn moves the upstream local query onto IO while collectors keep their own context.
    return localDataSource.observeChats().flowOn(Dispatchers.IO)
  }

  override fun observeMessages(chatId: Long): Flow<List<ChatMessage>> {
    return localDataSource.observeMessages(chatId).flowOn(Dispatchers.IO)
  }

  override suspend fun deleteChat(chatId: Long): ChatMessage = withContext(Dispatchers.IO) {
    GetBotIntroMessage(chatId, this@ChatRepositoryImpl)()
  }

  override suspend fun loadMessages(chatId: Long): Unit = withContext(Dispatchers.IO) {
    RemoveChatMessageById(chatId, this@ChatRepositoryImpl)()
  }

  override suspend fun addMessage(message: ChatMessage, newMessages: Flow<String>): Unit = withContext(Dispatchers.IO) {
    FillBotMessageWithText(message, newMessages, this@ChatRepositoryImpl)()
  }

  override suspend fun sendMessage(
    messageText: String,
    prompt: String?,
    chatId: Long
  ): Unit = withContext(Dispatchers.IO) {
    AddUserMessage(messageText, prompt, chatId, this@ChatRepositoryImpl)()
  }

  override suspend fun updateTitle(chatId: Long, prompt: String): Result<Flow<String>> = withContext(Dispatchers.IO) {
    // The history is capped at 19: completed, non-intro messages from the recent 20; if all 20
    // pass, the oldest is dropped.
    val messages = localDataSource.getRecentMessages(20, chatId)
      .filter { message -> message.isCompleted && !message.type.isBotIntro() }
      .takeLast(19)
      .toMutableList()
    // Only a trailing user message is changed; if the filtered history is empty or ends with a bot
    // message, it is sent unchanged.
    val lastMessage = messages.lastOrNull()
    // The prompt is prepended to the latest user message before it goes to the remote side
    if (lastMessage != null && lastMessage.type == ChatMessageType.USER_MESSAGE) {
      // With prompt "Summarize" and last text "hi", the sent text becomes "Summarize hi"; the
      // stored message is not altered, since copy builds a new object.
      messages[messages.lastIndex] = lastMessage.copy(text = "$prompt ${lastMessage.text}")
    }
    remoteDataSource.sendMessage(ArrayList(messages))
  }

  override suspend fun scheduleMessage(date: Long, botMessageDate: Calendar): Long = withContext(Dispatchers.IO) {
    // Stored only locally, with an empty text.
    AddBotIntroMessage(botMessageDate, date, this@ChatRepositoryImpl)()
  }

  override suspend fun setPinned(chatId: Long): ChatMessage = withContext(Dispatchers.IO) {
    CreateEmptyBotResponse(chatId, this@ChatRepositoryImpl)()
  }

  override suspend fun removeChat(chatId: Long): Unit = withContext(Dispatchers.IO) {
    val messages = localDataSource.getMessages(chatId)
    val lastMessage = messages.lastOrNull { message -> message.type.isUserMessage() }
    // Only the newest user message is deleted; if the chat has none, nothing is removed.
    lastMessage?.id?.let { id -> localDataSource.removeById(id) }
  }


}
