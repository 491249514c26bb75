package coin.identifier.app.glide

import android.content.Context
import com.bumptech.glide.b_2
import com.bumptech.glide.f_2
import okhttp3.OkHttpClient

class CoinAppGlideModule :
    x9.a_2(),
    ug.a_2 {
    override fun b(
        context: Context,
        glide: b_2,
        registry: f_2,
    ) {
        Tg.a_2.a
            .c("registerComponents")
        val koin = ug.a_2.a_3.a()
        val qualifier = Cg.b_2.b("CLIENT_HTTP_MAIN")
        // Looked up as nullable; with no client under this qualifier, Glide's default loader stays
        // in place.
        val okHttpClient: OkHttpClient? = koin.a.d.b(OkHttpClient::class, qualifier, null) as OkHttpClient?
        okHttpClient?.let {
            Tg.a_2.a
                .c("replace glide OkHttpUrlLoader")
            // Glide then fetches images through the app's main HTTP client.
            registry.j(com.bumptech.glide.integration.okhttp3.a_2.a_3(it))
        }
    }

    override fun l(): tg.a_2 = ug.a_2.a_3.a()
}
