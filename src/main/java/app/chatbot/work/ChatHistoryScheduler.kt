package app.chatbot.work

import java.util.UUID

/**
 * Schedules the final removal of a chat history (DeleteChatHistoryScheduler, through WorkManager).
 */
interface ChatHistoryScheduler {

    /** Returns the id of the scheduled work, which [cancelWork] takes. */
    fun scheduleDeleteChatHistory(chatHistoryId: Long): UUID

    fun cancelWork(workId: UUID)
}
