package coin.identifier.app

import android.app.Application
import coin.identifier.core.utils.image.NativeUtils
import news.NewsService
import newsdata.TimeProvider
import factory2.ServiceProviderFactory

class CoinIDApplication : Application(), ug.a_2, androidx.work.a_2.b_2 {
    @JvmField
    val workConfiguration: Lazy<Any?> = lazy(ServiceProviderFactory(0))

    override fun b(): androidx.work.a_2 = workConfiguration.value as androidx.work.a_2

    override fun l(): tg.a_2 = ug.a_2.a_3.a()

    override fun onCreate() {
        super.onCreate()
        // Forces NativeUtils to initialize
        NativeUtils
        val configUrl = "https://config.example/wtcoin_android/conf/release/1.22/news/sn.json"
        Tg.a_2.a.n("SN")
        Tg.a_2.a.c("initialize: $configUrl")
        val component: Any = this
        // Use the component's own scope when it provides one, otherwise the root scope of the
        // global container.
        val scope = if (component is ug.b_2) component.a() else ug.a_2.a_3.a().a.d
        val timeProvider = scope.a(TimeProvider::class, null, null) as TimeProvider
        // Only one NewsService may exist per process, so a second initialization fails loudly
        // instead of replacing the first.
        if (NewsService.instance != null) {
            throw Exception("SmartNews already initialized")
        }
        NewsService.instance = NewsService(timeProvider, applicationContext)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Forward the trim level so image caches can shrink with the rest of the app.
        com.bumptech.glide.b_2
            .a(this)
            .c(level)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
