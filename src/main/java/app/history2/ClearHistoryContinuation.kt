package app.history2

/**
 * Body of clearHistory(): clears the locally stored recognition history.
 */
class ClearHistoryContinuation(
    private val outerRepository: CoinRecognitionHistoryRepositoryImpl
) {
    /**
     * Only the local data source is called, and nothing is returned.
     */
    suspend fun run() {
        outerRepository.localDataSource.updateRecord()
    }
}
