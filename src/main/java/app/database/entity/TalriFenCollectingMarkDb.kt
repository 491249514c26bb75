/*
 * Marks whether collecting for the TalriFen content with this id is completed.
 */
package app.database.entity

data class TalriFenCollectingMarkDb(
    val contentId: String,
    val completed: Boolean
)
