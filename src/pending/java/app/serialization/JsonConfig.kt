/*
 * Shares one Json instance that ignores input keys with no matching property.
 */
package app.serialization

import json.Json
import json.buildJson

object JsonConfig {

    val jsonConfig: Json = buildJson {
        ignoreUnknownKeys = true
    }
}
