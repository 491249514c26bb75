/*
 * Fetches yard collections for coinId and returns a Pair of data's collections, null when data is
 * null, and the response's ts.
 */
package app.chatbot

import coin.identifier.core.api.manager.RemoteApiManagerImpl

class GetCoinCollectionsJob(
    private val api: RemoteApiManagerImpl,
    private val coinId: String
) {
    suspend operator fun invoke() = run {
        val response = api.yardApi.getYardCollections(coinId)
        response.data?.collections to response.ts
    }
}
