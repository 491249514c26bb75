/*
 * Implements several unrelated callback interfaces in one class, with the kind value choosing the
 * behaviour. Feature-check completion either turns on restrictive event rules or collects stored
 * error reports and sends them. The factory path builds either the AbtRegistrar component or a
 * VersionPublisher backed by one process-wide VersionRegistry. Static helpers cover hashing,
 * request options, bundle lookup and label building.
 */
package app.registry

import android.os.Bundle
import app.handlers.MainActivityViewModel
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.facebook.UserSettingsManager
import com.google.android.gms.internal.mlkit_common.zzay
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.abt.component.AbtRegistrar
import components.ComponentContainer
import components.ComponentFactory
import components.Qualified
import components.RestrictedComponentContainer
import crash.reports.FileNameFilter
import crash.reports.ReportComparator
import crash.shield.CrashShield
import errorreport.ErrorReport
import errorreport.ReportCallback
import events.restrictive.RestrictiveRules
import instrument.ErrorReportStorage
import java.io.File
import kotlin.jvm.internal.Intrinsics
import options.RequestOptions
import org.json.JSONArray
import versions.LibraryVersion
import versions.VersionPublisher
import versions.VersionRegistry

/**
 * Shared callback implementation; [kind] selects which behaviour runs.
 */
class ComponentInitializer(val kind: Int) :
    ComponentFactory,
    FeatureManager.Callback,
    MainActivityViewModel.Listener,
    TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, index: Int) {
    }

    /**
     * Does nothing when enabled is false, whatever the kind.
     */
    override fun onCompleted(enabled: Boolean) {
        when (kind) {
            1 -> if (enabled) {
                // Skips the rules entirely once CrashShield has flagged RestrictiveRules. A
                // Throwable thrown while enabling or loading is reported to CrashShield and not
                // rethrown.
                if (!CrashShield.isCrashing(RestrictiveRules::class.java)) {
                    try {
                        RestrictiveRules.enabled = true
                        RestrictiveRules.loadRules()
                    } catch (th: Throwable) {
                        CrashShield.report(th, RestrictiveRules::class.java)
                    }
                }
            }

            else -> if (enabled) {
                // Reports are gathered only when automatic event logging is on and data processing
                // is not restricted. A missing report directory gives an empty array, so nothing
                // is sent.
                if (UserSettingsManager.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                    val reportDir = ErrorReportStorage.getReportDir()
                    val array: Array<File> =
                        if (reportDir == null) arrayOf() else reportDir.listFiles(FileNameFilter(2))
                    val arrayList = ArrayList<ErrorReport>()
                    for (file in array) {
                        val report = ErrorReport()
                        report.name = file.name
                        val result = ErrorReportStorage.readReport(report.name)
                        if (result != null) {
                            report.timestamp = result.optLong("timestamp", 0L)
                            report.errorMessage = result.optString("error_message", null)
                        }
                        // optLong always sets a timestamp once the file has been read, defaulting
                        // to 0 when the key is absent. After a successful read, the presence of
                        // error_message decides whether the report is kept.
                        if (report.errorMessage != null && report.timestamp != null) {
                            arrayList.add(report)
                        }
                    }
                    // Sorting happens before the cap below, so the comparator decides which
                    // reports fall within the first 1000.
                    arrayList.sortWith(ReportComparator(3))
                    // At most 1000 reports are sent
                    val jsonArray = JSONArray()
                    var i = 0
                    while (i < arrayList.size && i < 1000) {
                        jsonArray.put(arrayList[i])
                        i++
                    }
                    // The callback receives the whole sorted list, not only the entries placed in
                    // the JSON array.
                    ErrorReportStorage.sendReports("error_reports", jsonArray, ReportCallback(arrayList))
                }
            }
        }
    }

    override fun onChanged(t: MainActivityViewModel.Holder, viewModel: MainActivityViewModel, first: Boolean) {
        t.bind(viewModel)
    }

    /**
     * Both branches cast the container to RestrictedComponentContainer, so any other container
     * type throws ClassCastException.
     */
    override fun create(t: ComponentContainer): Any? {
        when (kind) {
            0 -> return AbtRegistrar.a(t as RestrictedComponentContainer)
            else -> {
                val x = t as RestrictedComponentContainer
                // Collects every registered LibraryVersion component for the publisher.
                val set = x.getAll(Qualified.of(LibraryVersion::class.java))
                // Shared registry, created once with double-checked locking
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry()
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // Each call creates a new publisher, but all of them share the same registry
                // instance.
                return VersionPublisher(set, registry)
            }
        }
    }

    companion object {
        /**
         * Adds the Boolean hash to seed and multiplies the sum. For example, seed 3, flag true
         * (hash 1231) and multiplier 31 give (1231 + 3) × 31 = 38254.
         */
        @JvmStatic
        fun combineHash(seed: Int, flag: Boolean, multiplier: Int): Int {
            return (flag.hashCode() + seed) * multiplier
        }

        /**
         * Passes i into a fresh config object, sets that config on the builder, then builds, so
         * the builder's earlier config is replaced.
         */
        @JvmStatic
        fun buildWithVersion(i: Int, builder: RequestOptions.Builder): RequestOptions {
            val q = zzay()
            q.zza(i)
            builder.setConfig(q.zzb())
            return builder.build()
        }

        @JvmStatic
        fun getBundleValue(bundle: Bundle?, bundleName: String?, value: String?, valueName: String?, key: String?): Any? {
            // checkNotNullParameter throws NullPointerException naming bundleName or valueName
            // when bundle or value is null. The value argument is only checked and never read.
            Intrinsics.checkNotNullParameter(bundle, bundleName)
            Intrinsics.checkNotNullParameter(value, valueName)
            return bundle!![key]
        }

        /**
         * Joins the parts in the order error, k, activateOrder, user, Neurons. For example, "E",
         * 2, "x", 5 and "n" give "E2x5n".
         */
        @JvmStatic
        fun buildLabel(k: Int, user: Int, error: String?, activateOrder: String?, Neurons: String?): StringBuilder {
            return StringBuilder(error).append(k).append(activateOrder).append(user).append(Neurons)
        }
    }
}
