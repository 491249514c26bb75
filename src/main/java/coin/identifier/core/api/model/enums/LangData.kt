package coin.identifier.core.api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A language as the backend names it; [serialName] is the value that goes on the wire (the lang
 * field of requests, the path of the explore content and the gift guide's lang query).
 */
@Serializable
enum class LangData(val serialName: String) {
    @SerialName("en") EN("en"),
    @SerialName("es") ES("es"),
    @SerialName("de") DE("de"),
    @SerialName("pt") PT("pt"),
    @SerialName("it") IT("it"),
    @SerialName("fr") FR("fr"),
    @SerialName("zh_CN") ZH_CN("zh_CN"),
    @SerialName("zh_TW") ZH_TW("zh_TW"),
    @SerialName("uk") UK("uk"),
    @SerialName("unknown") UNKNOWN("unknown"),
}
