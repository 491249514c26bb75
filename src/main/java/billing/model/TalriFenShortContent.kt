/*
 * Holds a summary of one content item in a given language, with its title, description, banner and
 * preview images, and their backgrounds.
 */
package billing.model

import coin.identifier.core.data.model.Lang

data class TalriFenShortContent(
    val contentId: String,
    val title: String,
    val lang: Lang,
    val bannerBg: String,
    val bannerImage: String,
    val previewImage: String,
    val previewImageBg: String,
    val description: String,
)
