// Stand-in for the Amplitude Android SDK (com.amplitude.api), which the registry does not serve: a plain stand-in
// that sends nothing anywhere. It keeps its settings, the user id, the user properties and the events it was given.
package com.amplitude.api

import android.app.Application
import android.content.Context
import org.json.JSONObject

object Amplitude {
    private val client = AmplitudeClient()

    @JvmStatic
    fun getInstance(): AmplitudeClient = client
}

class AmplitudeClient internal constructor() {

    var apiKey: String? = null
        private set
    var userId: String? = null
        private set
    val userProperties = JSONObject()
    /** The events logged so far: name and properties. */
    val loggedEvents: MutableList<Pair<String, JSONObject?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun initialize(context: Context, apiKey: String): AmplitudeClient = apply { this.apiKey = apiKey }

    fun enableForegroundTracking(app: Application): AmplitudeClient = this

    fun trackSessionEvents(track: Boolean): AmplitudeClient = this

    fun enableLogging(enable: Boolean): AmplitudeClient = this

    fun setLogLevel(level: Int): AmplitudeClient = this

    fun setUserId(userId: String?, startNewSession: Boolean): AmplitudeClient = apply { this.userId = userId }

    fun logEvent(eventType: String, eventProperties: JSONObject?) {
        loggedEvents += eventType to eventProperties
    }

    @Synchronized
    fun identify(identify: Identify) {
        identify.values.forEach { (key, value) -> userProperties.put(key, value) }
    }
}

class Identify {
    internal val values = LinkedHashMap<String, Any>()

    fun set(property: String, value: String): Identify = apply { values[property] = value }

    fun set(property: String, value: Int): Identify = apply { values[property] = value }

    fun set(property: String, value: Boolean): Identify = apply { values[property] = value }
}
