/*
 * Builds an absolute URL from a fixed host, the stored image path and a size query, then loads it.
 */
package app.chatbot

class SampleImageContinuation(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val imagePath: String
) {
    suspend operator fun invoke() {
        // No separator is added, so imagePath must begin with a slash.
        val absoluteSampleUrl = StringBuilder()
            .append("https://cdn.app-service.example")
            .append(imagePath)
            .append("?size=Mx3")
            .toString()
        manager.coinServiceApi.loadWikiPage(absoluteSampleUrl)
    }
}
