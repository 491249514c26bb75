/*
 * Splits feedback delivery. sendFeedback goes straight to the remote source and returns its
 * Result. queueFeedback hands the data to work scheduling and returns nothing.
 */
package app.feedback2

import app.feedback.FeedbackWorkScheduling

class UserFeedbackRepository2(
    private val userFeedbackWorkDataSource: FeedbackWorkScheduling,
    private val userFeedbackRemoteDataSource: UserFeedbackRemoteDataSource
) : UserFeedbackRepository {

    override suspend fun sendFeedback(name: Long, email: String): Result<Unit> {
        return userFeedbackRemoteDataSource.sendFeedback(name, email)
    }

    override fun queueFeedback(name: Long, problem: String) {
        userFeedbackWorkDataSource.enqueueFeedbackWork(name, problem)
    }
}
