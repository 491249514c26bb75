/*
 * Builds the User-Agent string once, on first use, and returns that same string on every later
 * call.
 */
package app.random

import android.content.Context
import android.os.Build

/**
 * The User-Agent of the app's requests: "CoinID/<versionName> (Android <release>; <model>)".
 */
class UserAgentProvider(private val context: Context) : NameProvider {

    private val userAgent: String by lazy {
        // A failed package lookup or a null versionName falls back to "0".
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "0"
        "CoinID/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }

    override fun getName(): String = userAgent
}
