package app.navigation2

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/**
 * The date in the device's format, e.g. "March 7". The year shows when it is not the current
 * one, and always when [alwaysShowYear] is true.
 */
fun formatDate(date: Date, context: Context, alwaysShowYear: Boolean): String =
    DateUtils.formatDateTime(
        context,
        date.time,
        DateUtils.FORMAT_SHOW_DATE or if (alwaysShowYear) DateUtils.FORMAT_SHOW_YEAR else 0
    )
