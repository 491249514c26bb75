/*
 * Orders items by mode: files by name or by modification time, CrashlyticsReport.c_2 values by
 * their a() results, ReportData by timestamp, and byte arrays by length and then content. Each
 * branch casts both arguments to its mode's type, so passing another type throws
 * ClassCastException.
 */
package crash.reports

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import data.ReportData
import java.io.File

internal class ReportComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            // Operands are swapped, so names sort in descending order, e.g. "b" before "a".
            0 -> return (second as File).name.compareTo((first as File).name)
            // A larger lastModified value sorts earlier, so the newest file comes first.
            1 -> return java.lang.Long.compare((second as File).lastModified(), (first as File).lastModified())

            2 -> {
                val e1 = first as CrashlyticsReport.c_2
                val e2 = second as CrashlyticsReport.c_2
                return e1.a().compareTo(e2.a())
            }
            3 -> {
                val f1 = first as ReportData
                val f2 = second as ReportData
                val firstTimestamp = f1.timestamp
                val secondTimestamp = f2.timestamp
                // Newest first; entries without a timestamp come before all others
                return if (firstTimestamp == null) {
                    if (secondTimestamp == null) 0 else -1
                } else {
                    if (secondTimestamp == null) {
                        1
                    } else {
                        secondTimestamp.compareTo(firstTimestamp)
                    }
                }
            }
            else -> {
                val a1 = first as ByteArray
                val a2 = second as ByteArray

                // Shorter arrays sort first whatever their contents. Equal-length arrays compare
                // at the first differing byte as signed values, e.g. 1 against -1 gives 2, which
                // puts the second array first.
                if (a1.size == a2.size) {
                    for (i in a1.indices) {
                        if (a1[i] != a2[i]) {
                            return a1[i] - a2[i]
                        }
                    }
                    return 0
                } else {
                    return a1.size - a2.size
                }
            }
        }
    }
}
