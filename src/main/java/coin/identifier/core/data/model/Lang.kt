package coin.identifier.core.data.model

/**
 * A content language of the app. The code gives no strings for the entries, so every form is
 * read from the entry name: ZH_TW has [lang] "zh", [suffix] "TW", [code] "ZH_TW",
 * [langWithSuffix] "zh_TW" and [tag] "zh-TW"; EN has "en", "", "EN", "en" and "en".
 */
enum class Lang {
    EN,
    ES,
    DE,
    PT,
    IT,
    FR,
    ZH_CN,
    ZH_TW;

    /** The language part, lower case, as in Locale.getLanguage. */
    val lang: String get() = name.substringBefore('_').lowercase()

    /** The region part ("CN", "TW"), empty for the entries without one. */
    val suffix: String get() = name.substringAfter('_', "")

    /** The entry name; LangRepository matches it against Locale.toString ignoring case. */
    val code: String get() = name

    val langWithSuffix: String get() = if (suffix.isEmpty()) lang else "${lang}_$suffix"

    /** The folder name of the per-language assets. */
    val tag: String get() = langWithSuffix.replace('_', '-')
}
