/*
 * Callback that acts when response.c is null and response.d is a JSON object whose success field
 * is true. In that case it passes each held report's a to e_2.a. Kind 0 does this only when
 * a_2.b(aa.e_2::class.java) returns false, and sends any other Throwable to a_2.a. Any other kind
 * runs the same steps without that guard. The guard checks aa.e_2, a different class from the
 * imported Z9.e_2 that receives the reports.
 */
package app.anr.monitor

import Z9.e_2
import crash.shield.a_2
import com.facebook.GraphResponse
import com.facebook.g_2
import com.facebook.internal.instrument.InstrumentData
import org.json.JSONException

class ReportResponseCallback internal constructor(
    private val validReports: List<InstrumentData>,
    private val kind: Int
) : g_2.b_2 {
    override fun b(response: GraphResponse) {
        when (kind) {
            0 -> {
                val reports = this.validReports
                if (!a_2.b(aa.e_2::class.java)) {
                    try {
                        try {
                            if (response.c == null) {
                                val reportObj = response.d
                                // getBoolean throws JSONException when success is missing or not a
                                // boolean. The catch below swallows it, so no report is passed on.
                                if (reportObj != null && reportObj.getBoolean("success")) {
                                    for (report in reports) {
                                        e_2.a(report.a)
                                    }
                                }
                            }
                        } catch (ignored: JSONException) {
                        }
                    } catch (e: Throwable) {
                        a_2.a(e, aa.e_2::class.java)
                    }
                }
            }
            else -> {
                val reports = this.validReports
                try {
                    if (response.c == null) {
                        val reportObj = response.d
                        if (reportObj != null && reportObj.getBoolean("success")) {
                            for (report in reports) {
                                e_2.a(report.a)
                            }
                        }
                    }
                } catch (ignored: JSONException) {
                }
            }
        }
    }
}
