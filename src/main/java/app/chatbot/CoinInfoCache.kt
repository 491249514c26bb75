package app.chatbot

import app.coin.response.ChatStreamResponse
import coin.identifier.api.Result
import kotlinx.coroutines.flow.Flow
import request.ChatRequest

/**
 * The chat bot's remote side (ChatBotRemoteApiManagerImpl): sends the conversation and answers the
 * streamed chunks of the assistant's reply.
 */
interface CoinInfoCache {

    suspend fun sendChatRequest(request: ChatRequest): Result<Flow<ChatStreamResponse>>
}
