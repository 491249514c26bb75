package app.chatbot.prompt

import app.chat.UserMessagePrompt

/**
 * The chat's prompts (the chat view model's userMessagePromptsRepository): the suggestions offered under the intro,
 * each with the prompt sent for it, and the prompt put before a typed question.
 */
interface PromptService {

    suspend fun getPrompts(): List<UserMessagePrompt>

    fun getPromptText(): String
}
