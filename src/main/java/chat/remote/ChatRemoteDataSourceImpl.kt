package chat.remote

import app.chatbot.CoinInfoCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import app.chat.ChatMessage
import request.ChatRequest
import request.ChatRequestMessage
import storage.toKotlinResult

/**
 * Implementation of the chat remote data source interface
 */
class ChatRemoteDataSourceImpl(
    private val remoteApiManager: CoinInfoCache
) : ChatRemoteDataSource{
    /**
     * Messages keep their order, and a non-null prompt is sent instead of the shown text. Every
     * non-user message is sent with the assistant role.
     */
    override suspend fun sendMessage(messages: ArrayList<ChatMessage>): Result<Flow<String>> {

        // A failed request stays a failed Result, and only a successful response's flow is mapped.
        return remoteApiManager.sendChatRequest(
            ChatRequest(
                messages = messages.map {chatMessage ->
                    ChatRequestMessage(
                        content = chatMessage.prompt ?: chatMessage.text,
                        role = if (chatMessage.type.isUserMessage()) "user" else "assistant"
                    )
                }
            )
        ).toKotlinResult().map { flow ->
            // Keep only the text content of the first choice of each streamed chunk
            flow.mapNotNull { it.choices?.firstOrNull()?.delta?.content }
        }
    }
}
