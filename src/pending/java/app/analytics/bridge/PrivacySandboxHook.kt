/*
 * PrivacySandboxHook switches on privacy sandbox attribution when its feature callback reports
 * enabled. It writes the enabled flag, an AttributionLogger for the application context and the
 * trigger URI into shared static fields of AttributionTriggers. All of this runs under a
 * CrashShield guard for that class. It also delegates JSON object parsing to ReportJsonTransform
 * and supplies an empty tab configuration strategy.
 */
package app.analytics.bridge

import android.util.JsonReader
import attribution.AttributionLogger
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.mlkit_common.zzay
import com.google.android.gms.internal.mlkit_common.zzbc
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import crash.shield.CrashShield
import reports.ReportJsonTransform
import sandbox.AttributionTriggers

class PrivacySandboxHook : FeatureManager.Callback, ReportJsonTransform.ObjectParser, TabLayoutMediator.TabConfigurationStrategy {
    override fun parse(reader: JsonReader): Any? {
        return ReportJsonTransform.parseObject(reader)
    }

    override fun onCompleted(enable: Boolean) {
        if (enable) {
            if (!CrashShield.isCrashing(AttributionTriggers::class.java)) {
                try {
                    // Because enabled is set first, a throw while building AttributionLogger
                    // leaves it true and keeps the earlier eventLoader and serverUri.
                    AttributionTriggers.enabled = true
                    AttributionTriggers.eventLoader = AttributionLogger(com.facebook.FacebookSdk.getApplicationContext())
                    AttributionTriggers.serverUri =
                        "https://www." + com.facebook.FacebookSdk.getFacebookDomain() + "/privacy_sandbox/mobile/register/trigger"
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(e, AttributionTriggers::class.java)
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Tabs need no per-position configuration.
    }

    companion object {
        fun buildFromInt(value: Int): zzbc {
            val builder = zzay()
            builder.zza(value)
            return builder.zzb()
        }

        fun concatThree(first: String, second: String, third: String): String {
            // Example: "a", "b" and "c" give "abc".
            return StringBuilder(first).append(second).append(third).toString()
        }
    }
}
