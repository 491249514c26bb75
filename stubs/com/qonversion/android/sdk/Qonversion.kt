// Stand-in for the Qonversion SDK, which the registry does not serve: a plain stand-in. It sends nothing anywhere;
// it keeps the user properties it was given and counts purchase syncs, and it must be initialized before use, as
// the SDK must.
package com.qonversion.android.sdk

import android.app.Application
import com.qonversion.android.sdk.dto.QEnvironment
import com.qonversion.android.sdk.dto.QLaunchMode
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey

class Qonversion private constructor(val config: QonversionConfig) {

    private val properties = LinkedHashMap<QUserPropertyKey, String>()

    var syncedPurchases: Int = 0
        private set

    @Synchronized
    fun setUserProperty(key: QUserPropertyKey, value: String) {
        properties[key] = value
    }

    @Synchronized
    fun userProperty(key: QUserPropertyKey): String? = properties[key]

    @Synchronized
    fun syncPurchases() {
        syncedPurchases++
    }

    companion object {
        @Volatile
        private var instance: Qonversion? = null

        @JvmStatic
        val shared: Qonversion
            get() = instance ?: throw UninitializedPropertyAccessException(
                "Qonversion has not been initialized. You should call the initialize method before accessing the shared instance of Qonversion."
            )

        @JvmStatic
        fun initialize(config: QonversionConfig): Qonversion = Qonversion(config).also { instance = it }
    }
}

class QonversionConfig private constructor(
    val application: Application,
    val projectKey: String,
    val launchMode: QLaunchMode,
    val environment: QEnvironment,
) {
    class Builder(private val application: Application, private val projectKey: String, private val launchMode: QLaunchMode) {
        private var environment = QEnvironment.Production

        fun setEnvironment(environment: QEnvironment): Builder = apply { this.environment = environment }

        fun build(): QonversionConfig = QonversionConfig(application, projectKey, launchMode, environment)
    }
}
