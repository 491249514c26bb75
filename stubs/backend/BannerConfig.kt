/*
 * STAND-IN (not the real banner service): the HTML banner engine's configuration file sn.json and
 * the banner pages it points at, as the stand-in backend server (BackendServer.kt) serves them on
 * config.example. The layout is the one the engine's loader decodes (app.config.data.JsonMetaItem:
 * a list of {"meta": {uuid, events, urls, filters, ignore, randomize, fixurl}}); the event names
 * are the ones the HTML paywall asks for (SnDynamicSubscriptionFragment.showBanner). Made-up ids,
 * pages and texts.
 */
package backend

object BannerConfig {
    const val CONFIG_PATH = "/wtcoin_android/conf/release/1.22/news/sn.json"
    const val PAGE_PREFIX = "/news/banners/"

    /** The paywall's event names (SnDynamicSubscriptionFragment) that the default page answers. */
    private val paywallEvents = listOf(
        "launch_banner", "tap_banner", "onboarding_banner", "limit_identification_banner",
        "limit_collection_banner", "limit_coins_banner", "official_sets_banner", "show_chatbot_banner",
    )

    val snJson: String = buildString {
        append("[")
        append(meta("paywall-001", paywallEvents, "paywall-001.html"))
        append(",")
        append(meta("special-offer-001", listOf("special_offer"), "special-offer-001.html"))
        append("]")
    }

    private fun meta(uuid: String, events: List<String>, page: String) =
        """{"meta":{"uuid":"$uuid","events":{${events.joinToString(",") { "\"$it\":\"$uuid\"" }}},""" +
            """"urls":["https://config.example$PAGE_PREFIX$page"],"ignore":false,"randomize":false,"fixurl":false}}"""

    /** The banner page [name] (e.g. paywall-001.html), or null when there is none. */
    fun page(name: String): String? = when (name) {
        "paywall-001.html" -> page("Unlock every coin", "Unlimited identifications and collections.", "sub_yearly")
        "special-offer-001.html" -> page("Special offer", "Your first week free.", "sub_weekly_trial")
        else -> null
    }

    // The page tells the app its products through the engine's bridge (InjectDataInterface) and
    // buys through a purchase link that the engine's DeepLinkParser reads (the last path segment).
    private fun page(title: String, text: String, productId: String) = """
        <html><head><meta name="viewport" content="width=device-width"></head>
        <body><h1>$title</h1><p>$text</p>
        <a id="buy" href="callback://purchase/$productId">Continue</a>
        <script>window.InjectDataInterface && InjectDataInterface.onInjectData('{"subscriptions":[{"productId":"$productId"}],"inapps":[]}');</script>
        </body></html>
    """.trimIndent()
}
