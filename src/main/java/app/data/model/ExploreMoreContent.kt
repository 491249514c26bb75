/*
 * Points to further explore content by its id and type.
 */
package app.data.model

import coin.identifier.features.explore.data.model.ExploreContentType

data class ExploreMoreContent(
    val contentId: String,
    val contentType: ExploreContentType
)
