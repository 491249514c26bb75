/*
 * Supplies a Calendar whose time zone is fixed to UTC for callers.
 */
package app.clock

import java.util.Calendar
import java.util.TimeZone

class UtcCalendarProvider : Scope {
    override fun getUtcCalendar(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
}
