/*
 * Measures download and upload speed concurrently into one SpeedTestResults and returns it once
 * both finish. Through coroutineScope, a failure in either measurement cancels the other.
 */
package recognition

import app.speedtest.model.SpeedTestResults
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Выполнить тест скорости.
 */
suspend fun CoinRecognitionRepositoryImpl.runSpeedTest(): SpeedTestResults {
    return coroutineScope {
        SpeedTestResults().apply {
            awaitAll(
                async { measureDownload(this@apply) },
                async { measureUpload(this@apply) },
            )
        }
    }
}
