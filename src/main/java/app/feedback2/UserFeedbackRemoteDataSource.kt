/*
 * Sends the user's feedback on a recognition through RemoteApiManager and converts the call's
 * result into a Kotlin Result.
 */
package app.feedback2

import app.chatbot.RemoteApiManager
import storage.toKotlinResult

/**
 * Sends the user's feedback on a recognition to the server.
 */
interface UserFeedbackRemoteDataSource {
    suspend fun sendFeedback(trackingTs: Long, problem: String): Result<Unit>
}

class UserFeedbackRemoteDataSourceImpl(
    private val remoteApiManager: RemoteApiManager,
) : UserFeedbackRemoteDataSource {

    /**
     * problem becomes the feedback text, and trackingTs becomes feedbackTime.
     */
    override suspend fun sendFeedback(trackingTs: Long, problem: String): Result<Unit> =
        remoteApiManager.sendUserFeedback(feedback = problem, feedbackTime = trackingTs).toKotlinResult()
}
