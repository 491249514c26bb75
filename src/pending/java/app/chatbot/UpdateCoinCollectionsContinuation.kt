/*
 * Saves coin collections by nesting the list inside a request and returning the response's
 * timestamp.
 */
package app.chatbot

import java.util.ArrayList

import request.CoinCollectionsDataRequest
import request.CoinCollectionsRequest

internal suspend fun RemoteApiManagerImpl.updateCoinCollections(coinCollections: ArrayList<Any>): Long {
    // The list goes in unchanged as the inner collections field of the outer request.
    val request = CoinCollectionsRequest(
        collections = CoinCollectionsDataRequest(coinCollections = coinCollections)
    )
    return coinServiceApi.saveYardCollections(request).ts
}
