/*
 * Loads daily insight content from a URL built out of a content path.
 */
package app.chatbot

import app.coin.response.DailyInsightResponse
import coin.identifier.core.api.model.ExploreContentPathData

internal suspend fun RemoteApiManagerImpl.getDailyInsightContent(contentPath: ExploreContentPathData): DailyInsightResponse {
    // The path's string form is appended straight after the base host, with no separator added
    // here.
    val exploreContentUrl = "https://cdn.content.example" + contentPath
    return coinServiceApi.fetchExploreByUrl(exploreContentUrl)
}
