package chat.remote

import app.chat.ChatMessage
import kotlinx.coroutines.flow.Flow

/**
 * The assistant's side of the chat: the conversation goes out, the answer comes back as a stream of text chunks.
 */
interface ChatRemoteDataSource {

    suspend fun sendMessage(messages: ArrayList<ChatMessage>): Result<Flow<String>>
}
