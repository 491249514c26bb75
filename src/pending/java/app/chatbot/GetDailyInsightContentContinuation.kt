package app.chatbot

import coin.identifier.core.api.model.ExploreContentPathData

internal suspend fun RemoteApiManagerImpl.getDailyInsightContent(contentPath: ExploreContentPathData): Any? {
    // Appends the path's string form directly after the host, with no separator added.
    val exploreContentUrl = "https://cdn.content.example" + contentPath
    return coinServiceApi.fetchExploreByUrl(exploreContentUrl)
}
