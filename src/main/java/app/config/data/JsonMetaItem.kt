/*
 * Serializable model for a JSON document whose top-level "meta" object holds an id, an event map,
 * optional URL and region-filter lists, and three flags.
 */
package app.config.data

import app.serialization.BooleanSerializer
import kotlinx.serialization.Serializable

@Serializable
data class JsonMetaItem(
    val meta: JsonMeta,
) {
    /**
     * Missing urls or filters decode as null, not an empty list, and the three flags default to
     * false; present flags go through BooleanSerializer.
     */
    @Serializable
    data class JsonMeta(
        val uuid: String,
        val events: Map<String, String>,
        val urls: List<String>? = null,
        val filters: List<JsonFilter>? = null,
        @Serializable(with = BooleanSerializer::class)
        val ignore: Boolean = false,
        @Serializable(with = BooleanSerializer::class)
        val randomize: Boolean = false,
        @Serializable(with = BooleanSerializer::class)
        val fixurl: Boolean = false,
    ) {
        /**
         * regionsType, regions and urls are required, so decoding fails without them.
         */
        @Serializable
        data class JsonFilter(
            val regionsType: List<String>,
            val regions: List<String>,
            val regionsDetection: List<String>? = null,
            val regionsDetectionType: String? = null,
            val exceptRegions: List<String>? = null,
            val additionalConditions: String? = null,
            val urls: List<String>,
        )
    }
}
