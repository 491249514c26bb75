/*
 * ModeHook adapts one object to many callback interfaces, and onCompleted is the only method whose
 * behaviour depends on mode. In mode 0 it posts model work to a non-UI thread, and in any other
 * mode it starts ANR monitoring once. Both paths are guarded by CrashShield, which skips classes
 * already flagged as crashing and absorbs their throws. The other overrides either do nothing,
 * return constants or delegate directly. The companion holds stateless builder and string helpers.
 */
package app.analytics.bridge

import android.os.Bundle
import android.util.Log
import anr.AnrDetector
import app.anr.monitor.AnrMonitor
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.mlkit_vision_common.zzae
import com.google.android.gms.internal.mlkit_vision_common.zzai
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.datatransport.TransportRegistrar
import components.DependencyContainer
import components.InstanceFactory
import components.ScopedContainer
import crash.shield.CrashShield
import entries.Entry
import events.ComponentProvider
import events.EventSource
import functions.Transform
import kotlin.jvm.internal.ReflectionFactory
import ml.BackgroundTask
import view.predraw.PreDrawCheck
import transitions.SceneTransition
import java.util.Arrays
import java.util.concurrent.TimeUnit

class ModeHook(val mode: Int) : FeatureManager.Callback, SceneTransition.Notification, EventSource.Listener,
    OnFailureListener, InstanceFactory, Transform, TextInputLayout.e_2, PreDrawCheck {
    override fun notifyListener(f: SceneTransition.Listener, l: SceneTransition, enable: Boolean) {
        // Only the transition is forwarded; the enable flag is ignored.
        f.onTransitionEvent(l)
    }

    override fun apply(value: Any?): Any? {
        // Returns null for every input.
        return null
    }

    override fun isReady(): Boolean = false

    override fun onCallback(provider: ComponentProvider) = Unit

    override fun create(dataBinder: DependencyContainer): Any? {
        // The cast throws ClassCastException for any other DependencyContainer type.
        return TransportRegistrar.c(dataBinder as ScopedContainer)
    }

    // Mode 0 hands model work to a background thread; any other mode starts ANR monitoring.
    override fun onCompleted(enable: Boolean) {
        when (mode) {
            0 -> {
                if (enable) {
                    // Once ModelManager is flagged as crashing, the background task is skipped; a
                    // throw from runOnNonUiThread goes to handleThrowable instead of propagating.
                    if (!CrashShield.isCrashing(ModelManager::class.java)) {
                        try {
                            com.facebook.internal.Utility.runOnNonUiThread(BackgroundTask(0))
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(e, ModelManager::class.java)
                        }
                    }
                }
            }
            else -> {
                if (enable) {
                    val monitorClass = AnrMonitor::class.java
                    // Locking the AnrMonitor class serializes concurrent callers, so the crash
                    // check and the start-up run as one step.
                    synchronized(monitorClass) {
                        if (!CrashShield.isCrashing(monitorClass)) {
                            try {
                                // Only the first call starts monitoring.
                                if (!AnrMonitor.enabled.getAndSet(true)) {
                                    // The initial check depends on the auto-log setting, but the
                                    // scheduler below starts either way.
                                    if (com.facebook.UserSettingsManager.getAutoLogAppEventsEnabled()) {
                                        AnrMonitor.runInitialCheck()
                                    }
                                    // AnrDetector has its own guard, so a scheduling failure is
                                    // charged to AnrDetector rather than AnrMonitor.
                                    if (!CrashShield.isCrashing(AnrDetector::class.java)) {
                                        try {
                                            // checkTask runs at once and then 500 ms after each
                                            // run finishes, because a fixed delay is measured from
                                            // the end of one run, so a slow check delays the later
                                            // ones.
                                            AnrDetector.scheduler.scheduleWithFixedDelay(
                                                AnrDetector.checkTask,
                                                0L,
                                                500L,
                                                TimeUnit.MILLISECONDS
                                            )
                                        } catch (e: Throwable) {
                                            CrashShield.handleThrowable(e, AnrDetector::class.java)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // Any throw here, including one from runInitialCheck, is handled
                                // against AnrMonitor; enabled is already true, so later calls
                                // don't retry start-up.
                                CrashShield.handleThrowable(e, monitorClass)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(e: java.lang.Exception) {
        // The failure is only logged under the "FirebaseCrashlytics" tag and is not rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }

    companion object {
        fun buildInt(value: Int): zzai {
            val builder = zzae()
            // The value goes into a fresh zzae and the result of its zzb() is returned.
            builder.zza(value)
            return builder.zzb()
        }

        fun getStringFromBundle(bundle: Bundle, value: String, valueName: String, bundleName: String, key: String): String? {
            // Only key is read; the other three string parameters are ignored, and a missing key
            // yields null.
            return bundle.getString(key)
        }

        fun concatFour(first: String, second: Entry, third: String, fourth: Entry): String {
            return StringBuilder(first)
                .append(second).append(third).append(fourth).toString()
        }

        fun appendClassName(k: ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            // The KClass text is appended to the caller's builder, so its earlier contents appear
            // in the result and the builder stays modified.
            builder.append(k.getOrCreateKotlinClass(type))
            return builder.toString()
        }

        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String): String {
            // Only the first count args are used, and if count exceeds args.size the copy is
            // padded with nulls that format as "null"; message is ignored. Example: args [1, 2,
            // 3], count 2 and format "%s-%s" give "1-2".
            return String.format(format, *Arrays.copyOf(args, count))
        }
    }
}
