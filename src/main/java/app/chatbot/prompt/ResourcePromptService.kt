package app.chatbot.prompt

import android.content.Context
import app.chat.UserMessagePrompt
import coin.identifier.features.chatbot.ui.R
import data.resource.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The prompts from the app's resources: the suggestions from R.raw.user_message_prompts (read on IO). */
class ResourcePromptService(
    private val context: Context,
    private val localDataSource: ShopRepository,
) : PromptService {

    override suspend fun getPrompts(): List<UserMessagePrompt> =
        withContext(Dispatchers.IO) { localDataSource.loadItems() }

    override fun getPromptText(): String = context.getString(R.string.chatbot_default_prompt)
}
