package coin.identifier.core.database.model

/** The coin side an official set shows (TalriFenContentDb.side), read back by matching [value]. */
enum class OfficialSetCoinSideDb {
    OBVERSE,
    REVERSE;

    /** The stored form; the code gives no strings of its own, so it is the entry name. */
    val value: String get() = name
}
