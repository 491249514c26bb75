/*
 * Records whether the explore item with this content id has been read.
 */
package app.database.entity

data class ExploreContentReadMarkDb(
    val contentId: String,
    val isRead: Boolean,
)
