package app.yearselection

import app.requestkey.RequestKeyHolder

/** The key under which the year dialog hands the picked year back (0 for "no year"). */
object YearSelectionResult : RequestKeyHolder<Int>("YearSelectionResult") {
    val key: String get() = requestKey
}
