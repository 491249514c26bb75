// Stand-in for Xiaomi's GetApps install-referrer library (com.miui.referrer.api), which the registry does not serve.
// The served AppsFlyer SDK names it in classes it loads at init, and the JVM refuses those classes while it is
// absent. The SDK asks for the GetApps store's referrer when it finds the library: this stand-in's client answers
// that the store's service is not there (FEATURE_NOT_SUPPORTED), so no referrer is read.
package com.miui.referrer.api

import android.content.Context

abstract class GetAppsReferrerClient {

    abstract fun startConnection(listener: GetAppsReferrerStateListener)

    abstract fun isReady(): Boolean

    abstract fun getInstallReferrer(): GetAppsReferrerDetails

    abstract fun endConnection()

    class Builder internal constructor() {
        fun build(): GetAppsReferrerClient = object : GetAppsReferrerClient() {
            override fun startConnection(listener: GetAppsReferrerStateListener) = listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
            override fun isReady() = false
            override fun getInstallReferrer(): GetAppsReferrerDetails = throw IllegalStateException("Not connected")
            override fun endConnection() = Unit
        }
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context): Builder = Builder()
    }
}

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

abstract class GetAppsReferrerDetails {
    abstract fun getInstallReferrer(): String

    abstract fun getInstallVersion(): String

    abstract fun getReferrerClickTimestampSeconds(): Long

    abstract fun getInstallBeginTimestampSeconds(): Long

    abstract fun getReferrerClickTimestampServerSeconds(): Long

    abstract fun getInstallBeginTimestampServerSeconds(): Long
}
