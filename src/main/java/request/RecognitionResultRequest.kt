/*
 * Describes a coin recognition request as a kotlinx.serialization data class, pairing obverse and
 * reverse side info with sharpness, brightness, language, premium and category values.
 */
package request

import coin.identifier.core.api.model.enums.CategoryData
import coin.identifier.core.api.model.enums.LangData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.RecognitionResultRequest")
data class RecognitionResultRequest
/**
 * Obverse and reverse are serialized under the short keys obv and rev.
 */
constructor(
    @SerialName("obv")
    val obverse: RecognitionSideInfoRequest,
    @SerialName("rev")
    val reverse: RecognitionSideInfoRequest,
    val sharpness: Double?,
    val brightness: Double?,
    val lang: LangData,
    val prem: Boolean,
    val droid: Boolean,
    val category: CategoryData?,
) {
    // Lets callers omit droid, which is then always set to true; every other argument passes
    // through unchanged.
    constructor(
        obverse: RecognitionSideInfoRequest,
        reverse: RecognitionSideInfoRequest,
        sharpness: Double?,
        brightness: Double?,
        lang: LangData,
        prem: Boolean,
        category: CategoryData?,
    ) : this(
        obverse = obverse,
        reverse = reverse,
        sharpness = sharpness,
        brightness = brightness,
        lang = lang,
        prem = prem,
        droid = true,
        category = category,
    )

    companion object Companion
}
