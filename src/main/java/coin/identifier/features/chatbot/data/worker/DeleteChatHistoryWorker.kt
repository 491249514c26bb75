/*
 * WorkManager job that reads a chat history id from its input data and has the repository delete
 * it.
 */
package coin.identifier.features.chatbot.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import chatbot.data.history.ChatHistoryRepository

public class DeleteChatHistoryWorker(
    appContext: Context,
    params: WorkerParameters,
    private val chatHistoryRepository: ChatHistoryRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing key yields 0, which is still passed on to the repository.
        val labelId = inputData.getLong("DeletedChatHistoryId", 0)
        chatHistoryRepository.deleteChatHistory(labelId)
        return Result.success()
    }
}
