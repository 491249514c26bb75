package app.coin.model

/**
 * A price range of a coin: the lowest and highest known market price, either of which may be
 * unknown.
 */
data class Measurement(
    val min: Double?,
    val max: Double?,
)
