package app.anr.monitor

import android.app.ActivityManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.FacebookSdk

class AnrCheckTask : Runnable {
    override fun run() {
        // Runs only while CrashShieldHandler.isObjectCrashing returns false; ordinary Exceptions are dropped and any other
        // Throwable goes to CrashShieldHandler.handleThrowable.
        if (!CrashShieldHandler.isObjectCrashing(AnrMonitor::class.java)) {
            try {
                val context = FacebookSdk.getApplicationContext()
                AnrMonitor.checkAnr(context.getSystemService("activity") as ActivityManager)
            } catch (ignored: Exception) {
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, AnrMonitor::class.java)
            }
        }
    }
}
