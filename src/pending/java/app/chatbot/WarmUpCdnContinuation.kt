/*
 * Loads the manager's sampleImageUrl through the coin service and discards the result.
 */
package app.chatbot

class WarmUpCdnContinuation(private val manager: RecognitionRemoteApiManagerImpl) {
    suspend operator fun invoke() {
        manager.coinServiceApi.loadWikiPage(manager.sampleImageUrl)
    }
}
