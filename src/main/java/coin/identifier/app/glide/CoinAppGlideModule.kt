/*
 * Glide module that sends Glide's URL loading through the OkHttpClient named CLIENT_HTTP_MAIN when
 * the Koin graph holds one; otherwise Glide keeps its default network loader.
 */
package coin.identifier.app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import okhttp3.OkHttpClient

class CoinAppGlideModule :
    com.bumptech.glide.module.AppGlideModule(),
    org.koin.core.component.KoinComponent {
    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry,
    ) {
        timber.log.Timber
            .d("registerComponents")
        val koin = org.koin.core.context.GlobalContext.get()
        val qualifier = org.koin.core.qualifier.named("CLIENT_HTTP_MAIN")
        // getOrNull lets registration go on without the client instead of throwing;
        // GlobalContext.get() above still needs Koin to be started.
        val okHttpClient: OkHttpClient? = koin.getOrNull<OkHttpClient>(qualifier)
        okHttpClient?.let {
            timber.log.Timber
                .d("replace glide OkHttpUrlLoader")
            // replace drops Glide's existing GlideUrl-to-InputStream loaders, so only this client
            // serves those requests.
            registry.replace(com.bumptech.glide.load.model.GlideUrl::class.java, java.io.InputStream::class.java, com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(it))
        }
    }

    override fun getKoin(): org.koin.core.Koin = org.koin.core.context.GlobalContext.get()
}
