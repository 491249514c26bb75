// Stand-in for AppsFlyer's optional licence-verification companion (com.appsflyer.lvl), which the registry does not
// serve. The served AppsFlyer SDK names it in a class that it loads at init; on a device, where the companion is
// absent, the SDK's call to checkLicense fails and is caught. Here the JVM would refuse that class at load time, so
// this stand-in exists and fails the call in the same way: nothing is checked and nothing is sent.
package com.appsflyer.lvl

import android.content.Context

object AppsFlyerLVL {

    @JvmStatic
    fun checkLicense(nonce: Long, context: Context, listener: resultListener): Unit =
        throw UnsupportedOperationException("The AppsFlyer LVL library is not in the app")

    @Suppress("ClassName")
    interface resultListener {
        fun onLvlResult(signedData: String?, signature: String?)

        fun onLvlFailure(exception: Exception?)
    }
}
