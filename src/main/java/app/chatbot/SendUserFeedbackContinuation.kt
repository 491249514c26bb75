/*
 * Wraps feedback text and its timestamp into one request and sends it, returning nothing.
 */
package app.chatbot

import request.UserFeedbackRequest

internal suspend fun RemoteApiManagerImpl.sendUserFeedback(feedback: String, feedbackTime: Long) {
    val request = UserFeedbackRequest(message = feedback, trackingTimestamp = feedbackTime)
    coinServiceApi.sendFeedback(request = request)
}
