package coin.identifier.core.database.model

/**
 * The stored twin of CoinGroup; a coin's groups are stored as their [value]s joined by "|"
 * (app.drasavo.DrasaVoParser reads them back).
 */
enum class CoinGroupDb {
    COMMEMORATIVE_COIN,
    PRECIOUS_COIN,
    PECULIAR_COIN,
    DOLLAR_COIN,
    MODERN_COIN,
    TOKENS;

    /** The stored form; the code gives no strings of its own, so it is the entry name. */
    val value: String get() = name
}
