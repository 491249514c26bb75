/*
 * Stores the local data source's download measurement in the results' cpu property.
 */
package recognition

import app.speedtest.model.SpeedTestResults

internal suspend fun CoinRecognitionRepositoryImpl.measureDownload(results: SpeedTestResults) {
    results.cpu = localDataSource.measureDownloadSpeed()
}
