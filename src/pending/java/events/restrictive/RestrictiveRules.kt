/*
 * Holds per-event parameter rules parsed from fetched app settings and answers which rule type
 * applies to an event and parameter pair. loadRules parses the settings string as JSON keyed by
 * event name and rebuilds both the rule list and the set of event names flagged
 * process_event_name. getMatchedRuleType reads a copy of that list. Once CrashShield has reported
 * this object, both methods return early, and they hand it any non-Exception throwable.
 */
package events.restrictive

import android.util.Log
import com.facebook.f_2
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.d_2
import crash.shield.CrashShield
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

object RestrictiveRules {
    private val TAG = RestrictiveRules::class.java.canonicalName
    private val restrictiveRules: MutableList<RestrictiveRule> = ArrayList()
    private val processEventNames = CopyOnWriteArraySet<String>()
    var enabled: Boolean = false

    class RestrictiveRule(var eventName: String, var restrictiveParams: HashMap<String, String>)

    fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        if (CrashShield.isReported(this)) return null
        try {
            for (rule in ArrayList(this.restrictiveRules)) {
                // A rule with the event name but without the parameter does not end the search, so
                // later rules for the same event are still checked.
                if (rule.eventName == eventName) {
                    for (key in rule.restrictiveParams.keys) {
                        if (paramName == key) {
                            return rule.restrictiveParams[key]
                        }
                    }
                    continue
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "getMatchedRuleType failed", e)
        } catch (e2: Throwable) {
            CrashShield.report(e2, this)
        }
        return null
    }

    fun loadRules() {
        if (CrashShield.isReported(this)) return
        try {
            val applicationId = f_2.b()
            val settings = FetchedAppSettingsManager.k(applicationId, false)
            if (settings == null) return
            val restrictiveDataSetting = settings.l
            // A missing or empty setting returns before clearing, so the existing rules stay in
            // place.
            if (restrictiveDataSetting == null || restrictiveDataSetting.length == 0) return
            val restrictiveRulesJSON = JSONObject(restrictiveDataSetting)
            // Clearing comes after parsing, so a malformed JSON string throws first and the
            // previous rules survive.
            this.restrictiveRules.clear()
            this.processEventNames.clear()
            for (key in restrictiveRulesJSON.keys()) {
                // For a non-object value getJSONObject throws JSONException, which ends the load
                // with only the earlier keys applied.
                val ruleJSON = restrictiveRulesJSON.getJSONObject(key) ?: continue
                val restrictiveParam = ruleJSON.optJSONObject("restrictive_param")
                val rule = RestrictiveRule(key, HashMap())
                // An event without restrictive_param adds no rule but can still enter
                // processEventNames.
                if (restrictiveParam != null) {
                    rule.restrictiveParams = d_2.i(restrictiveParam)
                    this.restrictiveRules.add(rule)
                }
                if (ruleJSON.has("process_event_name")) {
                    this.processEventNames.add(key)
                }
            }
        } catch (_: Exception) {
        } catch (e: Throwable) {
            CrashShield.report(e, this)
        }
    }
}
