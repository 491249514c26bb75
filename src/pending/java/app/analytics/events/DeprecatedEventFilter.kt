/*
 * Drops analytics events that app settings fetched through the Facebook SDK mark as deprecated.
 * loadDeprecatedEvents parses those settings into shared companion collections.
 * filterDeprecatedEvents then removes matching events from a batch in place while enabled is true.
 * Once CrashShield holds a report for them, both methods stop. They send unexpected throwables to
 * CrashShield instead of rethrowing.
 */
package app.analytics.events

import app.analytics.bridge.AnalyticsEvent
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import crash.shield.CrashShield
import org.json.JSONObject

internal class DeprecatedEventFilter {

    class DeprecatedEvent(
        var eventName: String,
        var deprecateParams: ArrayList<String>,
    )

    companion object {
        @JvmField
        val instance = DeprecatedEventFilter()

        /**
         * False by default, so filtering does nothing until it is set to true.
         */
        @JvmField
        var enabled = false

        @JvmField
        val deprecatedEvents = arrayListOf<DeprecatedEvent>()

        /**
         * Names of whole events to drop; the only collection filterDeprecatedEvents reads.
         */
        @JvmField
        val deprecatedEventNames = hashSetOf<String>()

        @JvmStatic
        fun filterDeprecatedEvents(events: ArrayList<AnalyticsEvent>) {
            if (CrashShield.isReported(DeprecatedEventFilter::class.java)) {
                return
            }
            try {
                if (enabled) {
                    val iterator = events.iterator()
                    while (iterator.hasNext()) {
                        val event = iterator.next()
                        if (deprecatedEventNames.contains(event.name)) {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while walking the list.
                            iterator.remove()
                        }
                    }
                }
            } catch (t: Throwable) {
                CrashShield.report(t, DeprecatedEventFilter::class.java)
            }
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShield.isReported(this)) {
            return
        }
        try {
            val capabilities: FetchedAppSettings =
                FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false) ?: return
            val dialogConfig = capabilities.restrictiveDataSetting
            // Null or empty settings leave the existing collections unchanged.
            if (dialogConfig?.isNotEmpty() == true) {
                val response = JSONObject(dialogConfig)
                deprecatedEvents.clear()
                // Each key is an event name; e.g.
                // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds a to
                // deprecatedEventNames and a DeprecatedEvent b with params [x].
                val it: Iterator<String> = response.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    val fetchedObject = response.getJSONObject(key)
                        ?: continue
                    if (fetchedObject.optBoolean("is_deprecated_event")) {
                        deprecatedEventNames.add(key)
                        continue
                    }
                    val deprecatedParams = fetchedObject.optJSONArray("deprecated_param")
                    val temp = DeprecatedEvent(key, arrayListOf())
                    deprecatedParams?.also {
                        temp.deprecateParams = Utility.convertJSONArrayToList(deprecatedParams)
                    }
                    deprecatedEvents.add(temp)
                }
            }
        } catch (ex: Exception) {
            // Malformed settings are ignored
        } catch (ex: Throwable) {
            // Throwables that are not Exceptions are reported against this instance.
            CrashShield.report(ex, this)
        }
    }
}
