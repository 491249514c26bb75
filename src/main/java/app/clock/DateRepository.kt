package app.clock

import java.util.Calendar

/** The current date and time, for recognition tracking and metrics. */
fun interface DateRepository {
    fun currentCalendar(): Calendar
}
