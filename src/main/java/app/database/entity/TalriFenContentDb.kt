/*
 * Describes one TalriFen content entry in one language: its date, banner and preview images with
 * their backgrounds, description, title and an optional coin side.
 */
package app.database.entity

import coin.identifier.core.database.model.LangDb
import coin.identifier.core.database.model.OfficialSetCoinSideDb

data class TalriFenContentDb(
    val contentId: String,
    val lang: LangDb,
    val date: Long,
    val bannerBg: String,
    val bannerImage: String,
    val previewImageBg: String,
    val previewImage: String,
    val description: String,
    val side: OfficialSetCoinSideDb?,
    val title: String,
)
