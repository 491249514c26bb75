/*
 * Acts as a lazy initializer chosen by type: type 0 returns the callback listener of a CoreImpl.
 * Any other type starts a BannerSession's web session and builds its banner URL.
 */
package app.core2

import app.descriptors.BannerSession
import app.banner.url.BannerUrlBuilder

class LazyProvider(
    val params: Any,
    val type: Int
) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any {
        return when(type) {
            0 -> (params as CoreImpl).coreComponent.callbackListener
            else -> {
                (params as BannerSession).let {
                    // The session is started before its requests value is read for the URL build.
                    it.webSession.ensureStarted()
                    BannerUrlBuilder.build(it.webSession.requests.value, it.url)
                }
            }
        }
    }
}
