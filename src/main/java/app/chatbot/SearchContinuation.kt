/*
 * Passes the search request straight to the coin service's search-all call.
 */
package app.chatbot

import request.SearchRequest

internal suspend fun RemoteApiManagerImpl.search(searchRequest: SearchRequest) = coinServiceApi.searchAll(searchRequest)
