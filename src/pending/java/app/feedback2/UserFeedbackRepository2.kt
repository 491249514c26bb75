package app.feedback2

import app.feedback.FeedbackWorkScheduling
import app.remote.RemoteSource

class UserFeedbackRepository2(
    private val userFeedbackWorkDataSource: FeedbackWorkScheduling,
    private val userFeedbackRemoteDataSource: RemoteSource
) : UserFeedbackRepository {

    /**
     * Passes the remote source's Result straight back to the caller.
     */
    override suspend fun sendFeedback(name: Long, email: String): Result<Unit> {
        return userFeedbackRemoteDataSource.sendFeedback(name, email)
    }

    /**
     * Hands the problem to the work scheduler instead of sending it now.
     */
    override fun logProblem(name: Long, problem: String) {
        userFeedbackWorkDataSource.queueFeedback(name, problem)
    }
}
