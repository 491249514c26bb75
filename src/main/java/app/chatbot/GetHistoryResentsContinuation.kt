/*
 * Requests recent history after the given key; a null key goes into the request unchanged.
 */
package app.chatbot

import request.HistoryResentsRequest

internal suspend fun RemoteApiManagerImpl.getHistoryResents(historyKey: Long?): Any? {
    val request = HistoryResentsRequest(after = historyKey)
    return coinServiceApi.getRecentHistory(request)
}
