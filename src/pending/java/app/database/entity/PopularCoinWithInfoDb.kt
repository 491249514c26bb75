package app.database.entity

/**
 * info is nullable, so callers must handle a popular coin without details.
 */
internal data class PopularCoinWithInfoDb(
    val popularCoin: PopularCoinDb,
    val info: ShortCoinObjectInfo?
)
