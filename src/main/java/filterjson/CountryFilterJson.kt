package filterjson

import kotlinx.serialization.Serializable

/**
 * One entry of the asset search/filters/country/country_filters.json: [name] is the country as the
 * search filters send it, [code] its id, [years] the "x,y" offset of its flag in the flag strip.
 */
@Serializable
data class CountryFilterJson(
    val code: String,
    val name: String,
    val enabled: Boolean = true,
    val years: String = "",
)
