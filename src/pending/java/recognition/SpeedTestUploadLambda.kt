/*
 * Stores the image remote source's upload measurement in the results' net property.
 */
package recognition

import app.speedtest.model.SpeedTestResults

internal suspend fun CoinRecognitionRepositoryImpl.measureUpload(results: SpeedTestResults) {
    results.net = imageRemoteDataSource.measureUploadSpeed()
}
