package remote

import app.chatbot.RemoteApiManagerImpl
import app.chatbot.getHistoryResents
import app.speedtest.model.RecognitionHistoryRemote
import coin.identifier.core.api.model.response.RecognitionHistoryResponse
import storage.toKotlinResult

/**
 * The identification history on the server (/history/resents through RemoteApiManager), as
 * CoinRecognitionHistoryRepositoryImpl reads it: the records uploaded after a date.
 */
class NoteRepository internal constructor(private val remoteApiManager: RemoteApiManagerImpl) {

    @Suppress("UNCHECKED_CAST")
    suspend fun getRecordsAfter(afterDate: Long): Result<List<RecognitionHistoryRemote>> =
        remoteApiManager.makeAuthorizedRequest(false) {
            (remoteApiManager.getHistoryResents(afterDate) as List<RecognitionHistoryResponse>).map {
                RecognitionHistoryRemote(it.uploadTs, it.obverseImage, it.reverseImage, ArrayList(it.results.map { result -> result.id }))
            }
        }.toKotlinResult()
}
