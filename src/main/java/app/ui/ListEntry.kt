/*
 * List row: either a read-more marker or a daily insight item.
 */
package app.ui

import app.explore.content.ExploreContentItem.DailyInsight

sealed class ListEntry {
    data object ReadMore : ListEntry()
    data class Item(val content: DailyInsight) : ListEntry()
}
