/*
 * Holds configuration as a list of JsonMetaItem entries marked for kotlinx serialization.
 */
package app.config.data

import kotlinx.serialization.Serializable

@Serializable
class JsonConfig() : ArrayList<JsonMetaItem>()
