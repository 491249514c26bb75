/*
 * Passes the id to updateContent on the local explore content data source.
 */
package app.explore.data

internal suspend fun ExploreRepository.markExploreContentAsRead(contentId: String) {
    exploreContentLocalDataSource.updateContent(contentId)
}
