/*
 * Captures a session id and result request, then fetches the recognition result through the
 * recognition service when invoked.
 */
package app.chatbot

import request.RecognitionResultRequest

class RecognitionResultContinuation(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val sessionId: Long,
    private val request: RecognitionResultRequest
) {
    suspend operator fun invoke() = manager.recognitionServiceApi.getRecognitionResult(sessionId, request)
}
