package app.chatbot.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import coin.identifier.features.chatbot.data.worker.DeleteChatHistoryWorker
import java.util.UUID
import java.util.concurrent.TimeUnit

class DeleteChatHistoryScheduler(
    private val context: Context,
) : ChatHistoryScheduler {

    private val workManager: WorkManager
        get() = WorkManager.getInstance(context)

    override fun scheduleDeleteChatHistory(chatHistoryId: Long): UUID {
        val request = OneTimeWorkRequestBuilder<DeleteChatHistoryWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInitialDelay(4L, TimeUnit.SECONDS)
            .setInputData(workDataOf("DeletedChatHistoryId" to chatHistoryId))
            .build()
        // Each chat gets its own unique name, so undoing one deletion (a cancelled request) leaves
        // deletions of other chats in place; a new request for the same chat replaces the old one.
        workManager.enqueueUniqueWork(
            "DELETE_CHAT_HISTORY_WORK_$chatHistoryId",
            ExistingWorkPolicy.REPLACE,
            request,
        )
        // Callers keep this id so they can cancel this one deletion, for example during its
        // 4-second initial delay.
        return request.id
    }

    override fun cancelWork(workId: UUID) {
        workManager.cancelWorkById(workId)
    }
}
