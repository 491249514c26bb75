/*
 * Holds an IP-based location result: address, city, region and country, all as strings.
 */
package app.config.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required, so a missing key fails decoding.
 */
@Serializable
internal data class JsonLocationApiIpInfo(
    @SerialName("ip") val ip: String,
    @SerialName("city") val city: String,
    @SerialName("region") val region: String,
    @SerialName("country") val country: String,
)
