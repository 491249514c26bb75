/*
 * Application entry point that hands WorkManager a lazily built configuration, resolves a
 * TimeProvider from Koin to create the single NewsService instance at startup, and passes
 * memory-trim signals on to Glide. Koin must already be started before onCreate runs, because both
 * getKoin and the TimeProvider lookup read GlobalContext.
 */
package coin.identifier.app

import android.app.Application
import coin.identifier.core.utils.image.NativeUtils
import news.NewsService
import newsdata.TimeProvider
import factory2.ServiceProviderFactory

class CoinIDApplication : Application(), org.koin.core.component.KoinComponent, androidx.work.Configuration.Provider {
    @JvmField
    val workConfiguration: Lazy<Any?> = lazy(ServiceProviderFactory(0))

    /**
     * The lazy value is built on first access and then cast; anything that is not a WorkManager
     * Configuration throws ClassCastException here.
     */
    override val workManagerConfiguration: androidx.work.Configuration get() = workConfiguration.value as androidx.work.Configuration

    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()

    override fun onCreate() {
        super.onCreate()
        // Forces NativeUtils to initialize
        NativeUtils
        val configUrl = "https://config.example/wtcoin_android/conf/release/1.22/news/sn.json"
        timber.log.Timber.tag("SN")
        timber.log.Timber.d("initialize: $configUrl")
        val component: Any = this
        // The application is not a KoinScopeComponent, so this lookup goes through the global Koin
        // container.
        val timeProvider = if (component is org.koin.core.component.KoinScopeComponent) component.scope.get<TimeProvider>(TimeProvider::class, null, null) as TimeProvider
            else org.koin.core.context.GlobalContext.get().get<TimeProvider>(TimeProvider::class, null, null) as TimeProvider
        // A second initialization in the same process throws instead of replacing the existing
        // instance.
        if (NewsService.instance != null) {
            throw Exception("SmartNews already initialized")
        }
        NewsService.instance = NewsService(timeProvider, applicationContext)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Glide frees its memory caches according to the trim level it is given.
        com.bumptech.glide.Glide
            .get(this)
            .trimMemory(level)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
