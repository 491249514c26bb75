/*
 * Supplies chatbot prompts from a local source. The default prompt is read directly on the
 * caller's thread, while suggestion prompts are loaded on the IO dispatcher.
 */
package app.chatbot.prompt

import data.resource.ShopRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserMessagePromptsRepositoryImpl(
    private val localDataSource: ShopRepository
) : UserMessagePromptsRepository {

    override fun getDefaultPrompt(): String {
        return localDataSource.getDefaultPrompt()
    }

    override suspend fun getSuggestionPrompts(): List<String> {
        return withContext(Dispatchers.IO) { localDataSource.getSuggestionPrompts() }
    }
}
