/*
 * Captures a session id and config request so that invoking it later fetches the recognition
 * config.
 */
package app.chatbot

import request.RecognitionConfigRequest

class RecognitionConfigContinuation(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val sessionId: Long,
    private val request: RecognitionConfigRequest
) {
    suspend operator fun invoke() = manager.coinServiceApi.getRecognitionConfig(sessionId, request)
}
