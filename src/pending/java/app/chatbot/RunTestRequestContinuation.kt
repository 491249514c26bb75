/*
 * Each invocation uploads one body of random bytes through the recognition service, and the
 * upload's response is not returned.
 */
package app.chatbot

import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class RunTestRequestContinuation(private val manager: RecognitionRemoteApiManagerImpl) {
    suspend operator fun invoke() {
        // Uploads a random payload to probe the recognition service
        val randomBytes = Random.nextBytes(1536)
        val requestBody = randomBytes.toRequestBody("application/octet-stream".toMediaType())
        manager.recognitionServiceApi.uploadImageBytes(requestBody)
    }
}
