package app.time

import app.navigation3.UiText
import coin.identifier.R
import java.util.Calendar

/** A message's time as the chat screens show it: its date and its time of day. */
object TimeStampFormatter {

    fun formatTimestamp(timeStamp: Calendar): UiText.ResFormatted =
        UiText.ResFormatted(R.string.chat_date_time, listOf(UiText.DateText(timeStamp.time, false), UiText.TimeText(timeStamp.time)))
}
