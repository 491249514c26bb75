package coin.identifier.core.database.model

/** The side of a stored coin image; stored by entry name. */
enum class CoinSideDb {
    OBVERSE,
    REVERSE
}
