package app.feedback

/**
 * Queues the user's feedback on a recognition for SendUserFeedbackWorker.
 */
interface FeedbackWorkScheduling {
    fun enqueueFeedbackWork(trackingTs: Long, problem: String)
}
