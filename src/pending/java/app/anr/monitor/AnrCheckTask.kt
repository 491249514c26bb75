package app.anr.monitor

import android.app.ActivityManager
import crash.shield.a_2
import com.facebook.f_2

class AnrCheckTask : Runnable {
    override fun run() {
        // Runs only while a_2.b returns false; ordinary Exceptions are dropped and any other
        // Throwable goes to a_2.a.
        if (!a_2.b(AnrMonitor::class.java)) {
            try {
                val context = f_2.a()
                AnrMonitor.checkAnr(context.getSystemService("activity") as ActivityManager)
            } catch (ignored: Exception) {
            } catch (e: Throwable) {
                a_2.a(e, AnrMonitor::class.java)
            }
        }
    }
}
