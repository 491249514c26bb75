/*
 * Models one location lookup response, with status, country, region, city, coordinates and query
 * value read from the JSON keys of the same names.
 */
package app.config.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a response missing any of these keys fails to decode.
 */
@Serializable
internal data class JsonLocationApiIosApp(
    @SerialName("status") val status: String,
    @SerialName("country") val country: String,
    @SerialName("countryCode") val countryCode: String,
    @SerialName("regionName") val regionName: String,
    @SerialName("city") val city: String,
    @SerialName("latitude") val latitude: String,
    @SerialName("longitude") val longitude: String,
    @SerialName("query") val query: String,
)
