package serialization

import org.json.JSONException
import org.json.JSONObject
import java.util.Base64

/**
 * Reads the claims of a JSON web token (the backend's access token): its middle part is base64url JSON.
 * A token of another form throws IllegalArgumentException.
 */
class JsonParser(token: String) {

    val payload: Payload = try {
        val part = token.split('.').getOrNull(1) ?: throw IllegalArgumentException("The token has no payload")
        Payload(JSONObject(String(Base64.getUrlDecoder().decode(part))))
    } catch (e: JSONException) {
        throw IllegalArgumentException("The token's payload is not JSON", e)
    }

    class Payload(json: JSONObject) {
        val claims: Map<String, Claim> = json.keys().asSequence().associateWith { Claim(json.get(it)) }
    }

    class Claim(private val value: Any?) {
        /** The claim as a number, or null when it is none. */
        fun asInt(): Int? = (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull()
    }
}
