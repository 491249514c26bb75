/*
 * Models the two kinds of history rows: a date header, and a coin identification whose id lets the
 * adapter match it across updates.
 */
package app.belrilia

import app.navigation3.ImageSource
import app.navigation3.UiText

sealed class HistoryItemUi {

    data class Date(val date: UiText) : HistoryItemUi()

    data class Identification(
        val id: Long,
        val name: UiText,
        val groups: List<UiText>,
        val avgPrice: UiText,
        val image: ImageSource
    ) : HistoryItemUi()
}
