package modules

import android.content.Context
import app.analytics.AnalyticConfig
import app.network.NetworkModule
import app.viewmodel2.viewModelModule
import app.di5.ModuleHolder
import app.explore.di.module as exploreModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * The app declaration that KoinGraphInitializer hands to startKoin: the Android context and every
 * module the tree defines that is in the build.
 */
internal class CoinLookupAction(
    private val context: Context,
    private val kind: Int,
) : (KoinApplication) -> Unit {
    override fun invoke(app: KoinApplication) {
        require(kind == 0) { "Unknown app declaration $kind" }
        app.androidContext(context)
        // The analytics keys and the events Amplitude still sends for a user in its limited share (read by
        // the Amplitude definition); the app's list of those events is not in the tree, so none is named.
        app.properties(mapOf("AnalyticConfig" to AnalyticConfig(mandatoryAmplitudeEvents = emptySet())))
        app.modules(appModule, databaseModule, NetworkModule, viewModelModule, ModuleHolder.module, exploreModule)
    }
}
