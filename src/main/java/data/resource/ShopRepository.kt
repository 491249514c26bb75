package data.resource

import app.chat.UserMessagePrompt

/** A source of the chat's suggestion prompts (JsonResourceLoader: the raw JSON resource). */
interface ShopRepository {

    fun getSourceName(): String

    fun loadItems(): List<UserMessagePrompt>
}
