/*
 * Models an IP lookup response whose snake_case keys are mapped to camelCase properties, with a
 * Boolean success flag beside the location strings.
 */
package app.config.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property lacks a default, so each key must be present to decode.
 */
@Serializable
internal data class JsonLocationApiIpWho(
    @SerialName("ip") val ip: String,
    @SerialName("success") val success: Boolean,
    @SerialName("type") val type: String,
    @SerialName("country") val country: String,
    @SerialName("country_code") val countryCode: String,
    @SerialName("region") val region: String,
    @SerialName("region_code") val regionCode: String,
    @SerialName("city") val city: String,
)
