package coin.identifier.core.database.model

/** The kind of a stored explore item; stored by entry name. */
enum class ExploreContentTypeDb {
    VIDEO,
    DAILY_INSIGHT
}
