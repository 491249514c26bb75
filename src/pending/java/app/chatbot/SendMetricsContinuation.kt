/*
 * Forwards one session's metrics request to the coin service when invoked, and the caller gets no
 * response back.
 */
package app.chatbot

import coin.identifier.core.api.model.request.RecognitionMetricsRequest

class SendMetricsContinuation(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val sessionId: Long,
    private val request: RecognitionMetricsRequest
) {
    suspend operator fun invoke() {
        manager.coinServiceApi.sendRecognitionMetrics(sessionId, request)
    }
}
