package app.chatbot

import app.auth2.runCatchingSuspend
import app.coin.response.ChatStreamResponse
import coin.identifier.api.Result
import exception.ChatBotApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import request.ChatRequest

/**
 * [CoinInfoCache] over the assistant's stream: the raw lines from [AssistantChatApi] are parsed
 * into chunks by GetChatBotAnswerSuspend; an error the server puts into the stream ends the flow.
 */
class ChatBotRemoteApiManagerImpl(
    private val assistantChatApi: AssistantChatApi,
    val json: Json,
) : CoinInfoCache {

    override suspend fun sendChatRequest(request: ChatRequest): Result<Flow<ChatStreamResponse>> =
        runCatchingSuspend { GetChatBotAnswerSuspend(this, request)() }

    /** The stream's lines; a refused request throws what its Result carries. */
    suspend fun streamChat(request: ChatRequest): Flow<String> =
        when (val result = assistantChatApi.sendChat(request)) {
            is Result.Success -> result.data
            is Result.RemoteError -> throw result.cause ?: ChatBotApiException(result.code, result.message, result.payload)
            is Result.Failure -> throw result.throwable
        }
}
