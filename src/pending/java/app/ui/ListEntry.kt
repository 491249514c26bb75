package app.ui

import app.explore.content.ExploreContentItem.DailyInsightItem

/**
 * List rows are daily insight items plus a ReadMore row without content.
 */
internal sealed class ListEntry {
    data object ReadMore : ListEntry()
    data class Item(val content: DailyInsightItem) : ListEntry()
}
