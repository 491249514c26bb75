package app.history2

import java.io.Serializable

/**
 * Body of getRecognitionHistory(): loads the recognition history from the local data source.
 */
class GetRecognitionHistoryContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl
) {
    /**
     * The result is the list of stored records.
     */
    suspend fun run(): List<*> {
        return outerRepository.localDataSource.getAllRecords()
    }
}
