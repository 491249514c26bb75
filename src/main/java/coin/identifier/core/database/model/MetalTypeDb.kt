package coin.identifier.core.database.model

/** The stored twin of MetalType (SolneVexDb.type), read back by matching [value]. */
enum class MetalTypeDb {
    GOLD,
    SILVER,
    PALLADIUM,
    PLATINUM;

    /** The stored form; the code gives no strings of its own, so it is the entry name. */
    val value: String get() = name
}
