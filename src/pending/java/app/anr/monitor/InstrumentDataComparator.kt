/*
 * Comparator over InstrumentData that sorts by descending g and puts entries whose g is null
 * first. Mode 0 compares only when a_2.b(e_2::class.java) returns false, and hands any Throwable
 * to a_2.a. Any other mode compares directly, with no guard.
 */
package app.anr.monitor

import app.anr.monitor.e_2
import crash.shield.a_2
import com.facebook.internal.instrument.InstrumentData
import java.util.Comparator

// Orders newest first; reports without a timestamp come before all others.
class InstrumentDataComparator(val mode: Int) : Comparator<InstrumentData> {
    override fun compare(first: InstrumentData, second: InstrumentData): Int {
        when (mode) {
            TIMESTAMP -> {
                // When a_2.b returns true, or the comparison throws, execution falls through to
                // return 0 and the two reports count as equal.
                if (!a_2.b(e_2::class.java)) {
                    try {
                        return if (first.g == null) {
                            -1
                        } else if (second.g == null) {
                            1
                        } else if (second.g!! >= first.g!!) {
                            if (second.g!! == first.g!!) {
                                0
                            } else {
                                1
                            }
                        } else {
                            -1
                        }
                    } catch (e: Throwable) {
                        a_2.a(e, e_2::class.java)
                    }
                }
                return 0
            }
            else -> {
                return if (first.g == null) {
                    -1
                } else if (second.g == null) {
                    1
                } else if (second.g!! < first.g!!) {
                    -1
                } else if (second.g == first.g) {
                    0
                } else {
                    1
                }
            }
        }
    }

    companion object {
        private const val TIMESTAMP = 0
    }
}
