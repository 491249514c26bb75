/*
 * Loads chat prompt suggestions from a bundled raw JSON resource and maps each decoded entry to a
 * UserMessagePrompt with the same id, text and prompt. The source name comes from a string
 * resource. Any failure, whether opening, reading or decoding, is logged and gives an empty list,
 * so callers never see an exception.
 */
package data.resource

import android.content.Context
import app.chat.UserMessagePrompt
import chatbot.suggestion.model.UserMessagePromptJson
import java.io.BufferedReader
import java.io.InputStreamReader

class JsonResourceLoader(
    private val context: Context,
    private val jsonMapper: kotlinx.serialization.json.Json,
) : ShopRepository {

    override fun getSourceName() = context.getString(R.string.debug_shop_source_json_resource)

    override fun loadItems(): List<UserMessagePrompt> {
        // Opening the raw resource is guarded on its own so that a missing or unreadable resource
        // returns early, before any reading.
        val reader = try {
            BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.user_message_prompts)))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            return emptyList()
        }

        return try {
            // use closes the reader once the whole text is read, and also when reading throws.
            val jsonString = reader.use { it.readText() }
            val json: List<UserMessagePromptJson> =
                jsonMapper.decodeFromString(kotlinx.serialization.builtins.ListSerializer(UserMessagePromptJson.serializer()), jsonString)

            json.map { entry ->
                UserMessagePrompt(
                    id = entry.id,
                    text = entry.text,
                    prompt = entry.prompt
                )
            }
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            return emptyList()
        }
    }
}
