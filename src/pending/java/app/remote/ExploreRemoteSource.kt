/*
 * Fetches explore data by passing language and since-timestamp to the API manager and converting
 * its response into a Kotlin Result.
 */
package app.remote

import app.chatbot.RemoteApiManager
import storage.toKotlinResult

class ExploreRemoteSource(
    private val remoteApiManager: RemoteApiManager
) : RemoteSource {

    override suspend fun fetchRemoteData(messagesSince: Long, lang: String): Result<ExploreRemoteData> {
        return remoteApiManager.requestData(
            lang = lang,
            messagesSince = messagesSince
        ).toKotlinResult()
    }
}
