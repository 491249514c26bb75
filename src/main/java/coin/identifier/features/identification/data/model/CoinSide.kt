package coin.identifier.features.identification.data.model

/** The side of a coin that a photo shows. */
enum class CoinSide {
    OBVERSE,
    REVERSE
}
