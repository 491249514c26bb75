/*
 * Display model for one history entry: its id, title, formatted date text and Calendar timestamp.
 */
package app.history

import app.navigation3.UiText
import java.util.Calendar

data class HistoryItemUi(
    val id: Long,
    val title: UiText,
    val dateTime: UiText.ResFormatted,
    val timeStamp: Calendar
)
