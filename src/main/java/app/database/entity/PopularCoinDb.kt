package app.database.entity

/**
 * coinInfoId is nullable, and the info paired with it can also be null.
 */
internal data class PopularCoinDb(
    val serverObjectId: String,
    val coinInfoId: Long?
)
