/*
 * Holds one chat's numeric id, string local id and deleted flag.
 */
package entity

data class ChatHistoryDb(
    val chatId: Long,
    val chatLocalId: String,
    val deleted: Boolean,
)
