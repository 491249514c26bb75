/*
 * Deserializes one explore feed entry with kotlinx.serialization, with a nested payload whose JSON
 * keys are renamed for tag and video id. The Instant date needs a contextual serializer supplied
 * by the decoder's module.
 */
package coin.identifier.core.api.model.response

import coin.identifier.core.api.model.enums.ExploreContentTypeData
import coin.identifier.core.api.model.enums.LangData
import java.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExploreContentItemResponse(
    val contentId: String?,
    val contentType: ExploreContentTypeData?,
    val ref: String?,
    val lang: LangData?,
    val deleted: Boolean?,
    val data: ExploreDataResponse?
) : ContentItem() {
    /**
     * Negates deleted, so a null flag gives null rather than treating the item as available.
     */
    override fun isAvailable(): Boolean? {
        return deleted?.not()
    }

    @Serializable
    data class ExploreDataResponse(
        val date: @Contextual Instant?,
        val image: String?,
        @SerialName("tagIdentifier")
        val tag: String?,
        val title: String?,
        @SerialName("video_youtube_id")
        val videoId: String?
    )

}
