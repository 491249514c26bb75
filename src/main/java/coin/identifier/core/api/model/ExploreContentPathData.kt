package coin.identifier.core.api.model

import coin.identifier.core.api.model.enums.LangData

/**
 * Where an explore item lives on the content CDN. The feed gives each item its [ref], the item's
 * path on the CDN; the string form is that path.
 */
data class ExploreContentPathData(
    val lang: LangData,
    val subType: SubType,
    val contentId: String,
    val ref: String,
) {
    enum class SubType { DAILY_INSIGHT }

    override fun toString(): String = ref
}
