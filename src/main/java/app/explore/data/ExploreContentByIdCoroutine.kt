/*
 * Reads explore content by id from the local data source only, with no remote fetch.
 */
package app.explore.data

import app.data.model.ExploreContent

internal suspend fun ExploreRepository.fetchContent(contentId: String): ExploreContent? {
    return exploreContentLocalDataSource.getContentById(contentId)
}
