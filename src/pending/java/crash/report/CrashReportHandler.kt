/*
 * Chains in front of a previous uncaught-exception handler. It walks the exception's cause chain
 * looking for SDK stack frames, and only when one is found passes the throwable to the
 * instrumentation calls before forwarding it. The companion's sendCrashReports loads report files
 * from the reports directory and keeps the valid ones in sorted order. It then sends at most five
 * of them under "crash_reports".
 */
package crash.report

import com.facebook.internal.d_2
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.a_2
import instrumentation.CrashReportFileFilter
import instrumentation.InstrumentationUtils
import org.json.JSONArray
import app.anr.monitor.InstrumentDataComparator
import app.anr.monitor.ReportResponseCallback
import kotlin.math.min

class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        var isCrashInFB = false
        var throwable: Throwable? = e
        var last: Throwable? = null
        // Stops at the end of the cause chain or at a throwable that is its own cause, which would
        // otherwise loop forever. The break only leaves the frame scan, so later causes are still
        // walked.
        while (throwable != null && throwable !== last) {
            for (element in throwable.stackTrace) {
                if (InstrumentationUtils.isSdkStackFrame(element)) {
                    isCrashInFB = true
                    break
                }
            }
            last = throwable
            throwable = throwable.cause
        }
        if (isCrashInFB) {
            a_2.a(e)
            InstrumentData.a_2
                .b(e, InstrumentData.Type.CrashReport)
                .b()
        }
        // Runs whether or not the crash came from the SDK, so the previous handler sees every
        // exception. When there is none, nothing more happens.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private var installedHandler: CrashReportHandler? = null

        fun sendCrashReports() {
            if (d_2.x()) {
                return
            }
            val instrumentDataList = ArrayList(
                InstrumentationUtils
                    .reportsDirectory()
                    ?.listFiles(CrashReportFileFilter())
                    .orEmpty().map { InstrumentData.a_2.c(it) },
            )
            val validReports = instrumentDataList
                .filter { it.a() }
                .sortedWith(InstrumentDataComparator(1))
            // At most five reports are sent at once.
            val reportsToSend = JSONArray()
            // min keeps the index in range. With three valid reports all three are put; with
            // eight, only the first five in sorted order are put.
            for (i in 0 until min(validReports.size, 5)) {
                reportsToSend.put(validReports[i])
            }
            InstrumentationUtils.sendReports("crash_reports", reportsToSend, ReportResponseCallback(validReports, 1))
        }
    }
}
