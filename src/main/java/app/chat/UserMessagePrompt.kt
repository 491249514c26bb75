/*
 * Holds an integer id with two strings, text and prompt.
 */
package app.chat

data class UserMessagePrompt(
    val id: Int,
    val text: String,
    val prompt: String
)
