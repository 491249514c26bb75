package app.anr.monitor

import Z9.e_2
import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import crash.shield.a_2
import com.facebook.internal.instrument.InstrumentData
import java.util.concurrent.Executors
import org.json.JSONArray

object AnrMonitor {
    private val myUid = Process.myUid()
    val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the last reported stack, so one unchanged hang seen on repeated checks is reported
     * once.
     */
    private var lastReportedStack = ""
    val checkTask = AnrCheckTask()

    @JvmStatic
    fun checkAnr(activityManager: ActivityManager) {
        if (!a_2.b(AnrMonitor::class.java)) {
            try {
                // processesInErrorState is null when no process is in an error state.
                val tasks = activityManager.processesInErrorState
                if (tasks != null) {
                    for (process in tasks) {
                        if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            val uid = process.uid
                            // Only this app's uid counts; the main thread stack is read at check
                            // time, not when the hang began.
                            if (uid == myUid) {
                                val mainThread = Looper.getMainLooper().thread
                                val stack = mainThread.stackTrace
                                // Frames become JSON strings, so identical stacks give identical
                                // strings for the comparison below.
                                val stackJsonArray = JSONArray()
                                for (element in stack) {
                                    stackJsonArray.put(element.toString())
                                }
                                val stackString = stackJsonArray.toString()
                                if (stackString != lastReportedStack && e_2.d(mainThread)) {
                                    // Updated only when a report is built, so a stack rejected by
                                    // e_2.d is checked again next time.
                                    lastReportedStack = stackString
                                    val instrumentData = InstrumentData.a_2.a(process.shortMsg, stackString)
                                    instrumentData.b()
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                a_2.a(e, AnrMonitor::class.java)
            }
        }
    }
}
