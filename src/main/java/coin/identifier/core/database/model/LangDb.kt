package coin.identifier.core.database.model

/**
 * The language of a stored row, the database twin of Lang (identifier.mapping.LangMapping).
 */
enum class LangDb {
    EN,
    ES,
    DE,
    PT,
    IT,
    FR,
    ZH_CN,
    ZH_TW;

    /**
     * The stored form. The code gives no strings of its own, so it is the entry name, the same
     * strings TalriFenDaoImpl writes ("EN", "ZH_CN", ...).
     */
    val value: String get() = name

    companion object {
        /** The entry whose [value] is [value], or null for null and unknown strings. */
        fun fromValue(value: String?): LangDb? = entries.firstOrNull { it.value == value }
    }
}
