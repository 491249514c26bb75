/*
 * Detects when Android lists this app's own process as not responding, and records the main
 * thread's stack once for each distinct stack. checkAnr reads the ActivityManager error-state list
 * and keeps NOT_RESPONDING entries whose uid matches this process. For each match it turns the
 * main thread's frames into a JSON array string. If that string differs from the last one saved
 * and the thread counts as SDK-related, it builds and saves an InstrumentData report.
 * AnrCheckTask's run gets the ActivityManager and calls checkAnr.
 */
package app.anr.monitor

import com.facebook.internal.instrument.InstrumentUtility
import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.InstrumentData
import java.util.concurrent.Executors
import org.json.JSONArray

object AnrMonitor {
    private val myUid = Process.myUid()
    val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Kept between calls, so an ANR that lasts across several checks with an unchanged stack is
     * saved only once.
     */
    private var lastReportedStack = ""
    val checkTask = AnrCheckTask()

    @JvmStatic
    fun checkAnr(activityManager: ActivityManager) {
        if (!CrashShieldHandler.isObjectCrashing(AnrMonitor::class.java)) {
            try {
                // Android returns null here when no process is in an error state, which is why it
                // is checked before the loop.
                val tasks = activityManager.processesInErrorState
                if (tasks != null) {
                    for (process in tasks) {
                        if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            val uid = process.uid
                            // The list can hold entries for other apps, so only the entry matching
                            // this process's uid goes on to stack capture.
                            if (uid == myUid) {
                                val mainThread = Looper.getMainLooper().thread
                                val stack = mainThread.stackTrace
                                val stackJsonArray = JSONArray()
                                for (element in stack) {
                                    stackJsonArray.put(element.toString())
                                }
                                val stackString = stackJsonArray.toString()
                                if (stackString != lastReportedStack && InstrumentUtility.isSDKRelatedThread(mainThread)) {
                                    // Updated only when a report is built, so a stack rejected by
                                    // InstrumentUtility.isSDKRelatedThread is checked again next time.
                                    lastReportedStack = stackString
                                    val instrumentData = InstrumentData.Builder.build(process.shortMsg, stackString)
                                    instrumentData.save()
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, AnrMonitor::class.java)
            }
        }
    }
}
