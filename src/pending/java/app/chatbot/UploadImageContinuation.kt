/*
 * Uploads one image part for a given session and index, along with the request's value, by running
 * the upload inside the manager's makeAuthorizedRequest wrapper.
 */
package app.chatbot

import coin.identifier.core.api.model.request.CoinSideRequest
import okhttp3.MultipartBody

class UploadImageContinuation(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val sessionId: Long,
    private val index: Int,
    private val request: CoinSideRequest,
    private val part: MultipartBody.Part
) {
    /**
     * invoke returns whatever makeAuthorizedRequest yields for this block, and needAuthorization
     * is passed as false.
     */
    suspend operator fun invoke() = manager.makeAuthorizedRequest(needAuthorization = false) {
        manager.recognitionServiceApi.uploadRecognitionImage(
            sessionId,
            index,
            request.value,
            part
        )
    }
}
