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
        // Each request queues behind earlier ones under the same unique name, so deletions run one
        // after another; after an undo (a cancelled request) the next one starts a new chain.
        workManager.enqueueUniqueWork(
            "DELETE_CHAT_HISTORY_WORK",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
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
