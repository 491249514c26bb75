/*
 * Sends warm-up requests through the recognition manager when its OkHttp connection pool holds far
 * fewer connections than configured. invoke logs both counts and, only when more than half are
 * missing, starts one async request per missing connection in the caller's scope and waits for all
 * of them. Each request runs inside makeAuthorizedRequest, whose block posts random bytes to
 * rugOfTheDay only when useRandomBody is set.
 */
package app.chatbot

import coin.identifier.core.api.manager.RecognitionRemoteApiManagerImpl
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class WarmUpRecognitionJob(
    private val manager: RecognitionRemoteApiManagerImpl,
    private val connectionCount: Int,
    private val useRandomBody: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val poolConnectionCount = manager.warmUpManager.okHttpClient.connectionPool.connectionCount()
        Logger.println("connectionCount from config=$connectionCount")
        Logger.println("poolConnectionCount=$poolConnectionCount")
        // warm up only when more than half of the configured connections are missing
        if (poolConnectionCount < connectionCount
            && connectionCount / 2 < (connectionCount - poolConnectionCount)
        )
            // Example: configured 10 and pooled 3 give 7 missing, and 5 < 7, so 7 requests start;
            // with pooled 6, 4 are missing and 5 < 4 fails, so none start.
            WarmRequestsJob(scope, manager, useRandomBody)(connectionCount - poolConnectionCount)
    }

    private class WarmRequestsJob(
        private val scope: CoroutineScope,
        private val manager: RecognitionRemoteApiManagerImpl,
        private val useRandomBody: Boolean
    ) {
        suspend operator fun invoke(connectionIndex: Int) {
            // A count of zero or less starts nothing; awaitAll rethrows the first request failure.
            if (connectionIndex > 0)
                (0 until connectionIndex)
                    .map { scope.async { WarmRequestJob(manager, useRandomBody)() } }
                    .awaitAll()
        }
    }

    private class WarmRequestJob(
        private val manager: RecognitionRemoteApiManagerImpl,
        private val useRandomBody: Boolean
    ) {
        suspend operator fun invoke() =
            manager.makeAuthorizedRequest(false) {
                WarmRequestBodyJob(manager, useRandomBody)()
            }
    }

    private class WarmRequestBodyJob(
        private val manager: RecognitionRemoteApiManagerImpl,
        private val useRandomBody: Boolean
    ) {
        suspend operator fun invoke() {
            if (useRandomBody) {
                // Each request gets 1,536 fresh random bytes, sent as an application/octet-stream
                // body.
                val requestBody =
                    Random
                        .nextBytes(1_024 + 512)
                        .toRequestBody("application/octet-stream".toMediaType())
                manager.recognitionServiceApi.rugOfTheDay(requestBody)
            }
        }
    }
}
