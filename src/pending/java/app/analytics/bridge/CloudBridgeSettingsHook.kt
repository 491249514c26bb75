/*
 * CloudBridgeSettingsHook serves as a feature callback, a JSON object parser and a component
 * factory. When its callback is enabled, it builds a GET request for a "/cloudbridge_settings"
 * path, logs it under APP_EVENTS and then invokes it, catching only JSONException. The parser
 * reads one JSON object holding baseAddress, size, name and an optional base64 uuid. It returns an
 * o_2 built from those fields, or throws an error listing the fields that are missing. The factory
 * and the companion helpers each delegate or compute in a single expression and share no state.
 */
package app.analytics.bridge

import android.util.Base64
import android.util.JsonReader
import cloudbridge.SettingsLoader
import cloudbridge.SettingsResponseCallback
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.zzlk
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import components.DependencyContainer
import components.InstanceFactory
import components.ScopedContainer
import errors.ThrowableText
import logging.LogWriter
import org.json.JSONException
import reports.ReportJsonTransform
import text.Strings

class CloudBridgeSettingsHook : FeatureManager.a_2, ReportJsonTransform.ObjectParser, InstanceFactory {
    override fun e(enable: Boolean) {
        if (enable) {
            val tag = SettingsLoader.logTag
            try {
                // The path is appended to the string from f_2.b(), SettingsResponseCallback(0)
                // receives the response, and 32 is passed through unchanged as the last argument.
                val request = com.facebook.g_2(
                    null,
                    com.facebook.f_2.b() + "/cloudbridge_settings",
                    null,
                    HttpMethod.GET,
                    SettingsResponseCallback(0),
                    32
                )
                LogWriter.log(
                    LoggingBehavior.APP_EVENTS,
                    tag,
                    " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                    request
                )
                request.d()
            } catch (e: JSONException) {
                // The exception is rendered to text and logged under the same tag instead of being
                // rethrown, so the caller of e() never sees it.
                LogWriter.log(
                    LoggingBehavior.APP_EVENTS,
                    tag,
                    " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                    ThrowableText.describe(e)
                )
            }
        }
    }

    override fun parse(reader: JsonReader): Any? {
        reader.beginObject()
        // These zero defaults are not used to detect absence; the set mask is, so a real
        // baseAddress of 0 still counts as read.
        var baseAddress: Long = 0
        var size: Long = 0
        var name: String? = null
        var uuid: String? = null
        // Bit 1: baseAddress read, bit 2: size read.
        var set = 0
        while (reader.hasNext()) {
            val nextName = reader.nextName()
            if (nextName == "baseAddress") {
                baseAddress = reader.nextLong()
                set = set or 1
            } else if (nextName == "size") {
                size = reader.nextLong()
                set = set or 2
            } else if (nextName == "name") {
                name = reader.nextString()
                if (name == null) {
                    throw NullPointerException("Null name")
                }
            } else if (nextName == "uuid") {
                // The uuid arrives as unwrapped base64 and is decoded to a String using
                // CrashlyticsReport.a as the charset; malformed base64 makes Base64.decode throw
                // IllegalArgumentException.
                val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                uuid = String(bytes, CrashlyticsReport.a)
            } else {
                // Unknown keys are skipped so that extra fields don't break parsing.
                reader.skipValue()
            }
        }
        reader.endObject()
        // Success needs both mask bits (set == 3) and a name; uuid is optional and stays null when
        // absent.
        if (set == 3 && name != null) {
            return com.google.firebase.crashlytics.internal.model.o_2(baseAddress, size, name, uuid)
        }
        // Example: an object with only name and size gives set == 2, so the message reads "Missing
        // required properties: baseAddress".
        val sb = StringBuilder()
        if ((set and 1) == 0) {
            sb.append(" baseAddress")
        }
        if ((set and 2) == 0) {
            sb.append(" size")
        }
        if (name == null) {
            sb.append(" name")
        }
        throw IllegalStateException(Strings.concat("Missing required properties:", sb))
    }

    override fun create(dataBinder: DependencyContainer): Any? {
        // The cast throws ClassCastException if the container is not a ScopedContainer.
        return FirebaseInstallationsRegistrar.a(dataBinder as ScopedContainer)
    }

    companion object {
        fun sumWithOffset(value: Int, offset: Int, extra: Int): Int {
            // The result of zzlk.zzz(value) is added to offset and extra; Int overflow wraps
            // silently.
            return zzlk.zzz(value) + offset + extra
        }

        fun hashScaled(value: Int, factor: Int, text: String): Int {
            // Example: text "a" (hash 97), value 3 and factor 2 give (97 + 3) * 2 = 200; overflow
            // wraps.
            return (text.hashCode() + value) * factor
        }

        fun joinWithIndex(index: Int, prefix: String, suffix: String): String {
            // Example: index 5, prefix "x" and suffix "y" give "x5y".
            return StringBuilder(prefix).append(index).append(suffix).toString()
        }
    }
}
