/*
 * Decodes one official set from the explore feed. The outer item carries the id, type, language
 * and a deleted flag, and its data holds the set's date, texts, image id, shown coin side, issuer
 * and coin list. The date is a Contextual Instant, so the Json setup must register a serializer
 * for it.
 */
package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.enums.LangData
import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import serialization.TalriFenCoinSideDataSerializer

/**
 * An official set in the explore feed (contentType official_set): its texts, images and coins.
 */
@Serializable
data class TalriFenContentItemResponse(
    val contentId: String?,
    val contentType: ExploreContentTypeData?,
    val lang: LangData?,
    val deleted: Boolean?,
    val data: TalriFenDataResponse?,
) : ContentItem() {
    /**
     * Available means not deleted; a missing deleted flag gives null, leaving the caller to
     * decide.
     */
    override fun isAvailable(): Boolean? {
        return deleted?.not()
    }

    @Serializable
    data class TalriFenDataResponse(
        val date: @Contextual Instant?,
        val title: String?,
        val subtitle: String?,
        val imageId: String?,
        val description: String?,
        val details: String?,
        val coinSide: TalriFenCoinSideData?,
        val issuer: String?,
        val coins: List<TalriFenCoinResponse>?,
    )

    /** A coin of the set: [imageId] is the catalogue coin it shows. */
    @Serializable
    data class TalriFenCoinResponse(
        val imageId: String?,
        val caption: String?,
    )

    /**
     * Decoded through TalriFenCoinSideDataSerializer rather than SerialName annotations;
     * serialName holds each entry's wire string.
     */
    @Serializable(with = TalriFenCoinSideDataSerializer::class)
    enum class TalriFenCoinSideData(val serialName: String) {
        OBVERSE("obverse"),
        REVERSE("reverse"),
        UNKNOWN("unknown"),
    }
}
