package app.history2

import java.io.Serializable

/**
 * Body of getRecognitionHistory(): loads the recognition history from the local data source.
 */
class GetRecognitionHistoryContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl
) {
    /**
     * The result is typed only as Serializable; callers need its concrete type.
     */
    suspend fun run(): Serializable {
        return outerRepository.localDataSource.getAllRecords()
    }
}
