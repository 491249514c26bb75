package app.chatbot

import coin.identifier.api.Result
import kotlinx.coroutines.flow.Flow
import request.ChatRequest

/**
 * The assistant's chat stream (POST /assistant/chat): the answer's raw server-sent-event lines.
 */
interface AssistantChatApi {

    suspend fun sendChat(request: ChatRequest): Result<Flow<String>>
}
