/*
 * STAND-IN (not the real backend): the small coin catalogue, rates and prices that the stand-in
 * backend server (BackendServer.kt) ships and answers from. Made-up data for tests and the
 * README's start command; nothing here comes from the real service.
 */
package backend

import coin.identifier.core.api.model.enums.CoinGroupData

/** One catalogue coin. [years] is the span the coin was minted in. */
data class CatalogueCoin(
    val id: String,
    val name: String,
    val country: String,
    val denomination: String,
    val yearFrom: Int,
    val yearTo: Int,
    val composition: String,
    val shape: String,
    val edge: String,
    val weightGr: Double,
    val diameterMm: Double,
    val groups: List<CoinGroupData>,
    val priceMin: Double,
    val priceMax: Double,
) {
    val obverseImage: String get() = "/obj-image/coin/$id-obv"
    val reverseImage: String get() = "/obj-image/coin/$id-rev"
    val years: String get() = if (yearFrom == yearTo) "$yearFrom" else "$yearFrom-$yearTo"
}

object BackendCatalogue {
    private val C = CoinGroupData.COMMEMORATIVE_COIN
    private val P = CoinGroupData.PRECIOUS_COIN
    private val Q = CoinGroupData.PECULIAR_COIN
    private val D = CoinGroupData.DOLLAR_COIN
    private val M = CoinGroupData.MODERN_COIN
    private val T = CoinGroupData.TOKENS

    val coins: List<CatalogueCoin> = listOf(
        CatalogueCoin("us-quarter-state-1999", "Quarter Dollar, Delaware State", "United States", "25 cents", 1999, 1999, "copper-nickel", "round", "reeded", 5.67, 24.26, listOf(C, M), 0.25, 3.0),
        CatalogueCoin("us-morgan-dollar-1921", "Morgan Dollar", "United States", "1 dollar", 1878, 1921, "silver", "round", "reeded", 26.73, 38.1, listOf(D, P), 30.0, 90.0),
        CatalogueCoin("us-sacagawea-dollar-2000", "Sacagawea Dollar", "United States", "1 dollar", 2000, 2008, "manganese brass", "round", "plain", 8.1, 26.5, listOf(D, M), 1.0, 5.0),
        CatalogueCoin("us-eagle-gold-1986", "American Gold Eagle", "United States", "50 dollars", 1986, 2020, "gold", "round", "reeded", 33.93, 32.7, listOf(P), 2100.0, 2500.0),
        CatalogueCoin("ca-loonie-1987", "Loonie", "Canada", "1 dollar", 1987, 2011, "aureate nickel", "hendecagonal", "plain", 7.0, 26.5, listOf(D, Q, M), 1.0, 4.0),
        CatalogueCoin("ca-maple-leaf-silver-1988", "Silver Maple Leaf", "Canada", "5 dollars", 1988, 2020, "silver", "round", "reeded", 31.11, 38.0, listOf(P), 28.0, 40.0),
        CatalogueCoin("gb-50p-olympics-2011", "50 Pence, London Olympics", "United Kingdom", "50 pence", 2011, 2011, "copper-nickel", "heptagonal", "plain", 8.0, 27.3, listOf(C, Q), 0.5, 15.0),
        CatalogueCoin("gb-sovereign-1911", "Sovereign", "United Kingdom", "1 pound", 1911, 1911, "gold", "round", "reeded", 7.99, 22.05, listOf(P), 550.0, 700.0),
        CatalogueCoin("de-2euro-berlin-2018", "2 Euro, Berlin Schloss", "Germany", "2 euro", 2018, 2018, "bimetallic", "round", "lettered", 8.5, 25.75, listOf(C, M), 2.0, 6.0),
        CatalogueCoin("de-mark-1950", "1 Deutsche Mark", "Germany", "1 mark", 1950, 2001, "copper-nickel", "round", "reeded", 5.5, 23.5, listOf(M), 0.5, 4.0),
        CatalogueCoin("fr-franc-semeuse-1960", "1 Franc, Semeuse", "France", "1 franc", 1960, 2001, "nickel", "round", "reeded", 6.0, 24.0, listOf(M), 0.3, 3.0),
        CatalogueCoin("jp-5yen-1959", "5 Yen", "Japan", "5 yen", 1959, 2019, "brass", "round with hole", "plain", 3.75, 22.0, listOf(Q, M), 0.1, 1.0),
        CatalogueCoin("us-subway-token-1970", "New York Subway Token", "United States", "token", 1970, 1985, "brass", "round", "plain", 3.2, 22.8, listOf(T, Q), 1.0, 6.0),
    )

    fun coin(id: String): CatalogueCoin? = coins.firstOrNull { it.id == id }

    /** Units of each currency for one US dollar. */
    /** The coins with a video on their details page: the video's id, name and description. */
    val coinVideos: Map<String, Triple<String, String, String>> = mapOf(
        "us-morgan-dollar-1921" to Triple("morganVideo01", "The Morgan Dollar", "How the last silver dollar was struck"),
        "ca-loonie-1987" to Triple("loonieVideo01", "The Loonie", "Why Canada's dollar has eleven sides"),
    )

    /** The facts on a coin's details page. */
    val coinFacts: Map<String, List<String>> = mapOf(
        "us-morgan-dollar-1921" to listOf("Named after its designer, George T. Morgan."),
        "ca-loonie-1987" to listOf("Its name comes from the loon on its reverse."),
    )

    val currencyRates: Map<String, Double> = linkedMapOf(
        "USD" to 1.0, "EUR" to 0.92, "GBP" to 0.79, "CAD" to 1.36, "JPY" to 151.2,
        "CHF" to 0.9, "AUD" to 1.52, "CNY" to 7.23, "UAH" to 41.1, "PLN" to 3.98,
    )

    /** US dollars per gram. */
    val metalPricesPerGram: Map<String, Double> = linkedMapOf(
        "gold" to 75.4, "silver" to 0.94, "palladium" to 31.2, "platinum" to 30.1,
    )

    /** The official sets the explore feed lists. */
    val officialSets: List<Pair<String, List<String>>> = listOf(
        "us-dollars" to listOf("us-morgan-dollar-1921", "us-sacagawea-dollar-2000", "us-eagle-gold-1986"),
        "bullion" to listOf("us-eagle-gold-1986", "ca-maple-leaf-silver-1988", "gb-sovereign-1911"),
    )

    /** The placeholder the server draws for a catalogue or CDN image: a 64x64 PNG, a disc in a colour taken from [path]. */
    fun placeholderPng(path: String): ByteArray {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color.LIGHT_GRAY
        g.fillRect(0, 0, 64, 64)
        g.color = java.awt.Color(path.hashCode() and 0x7F7F7F)
        g.fillOval(4, 4, 56, 56)
        g.dispose()
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }
}
