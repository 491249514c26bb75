/*
 * Carries one explore item in one language: its reference, content type, date as a Long, and an
 * optional image, title and video id.
 */
package app.database.entity

import coin.identifier.core.database.model.ExploreContentTypeDb
import coin.identifier.core.database.model.LangDb

data class ExploreContentDb(
    val contentId: String,
    val ref: String,
    val lang: LangDb,
    val contentType: ExploreContentTypeDb,
    val date: Long,
    val image: String?,
    val title: String?,
    val videoId: String?
)
