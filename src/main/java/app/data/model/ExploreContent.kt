/*
 * Describes one explore feed entry for a language and time, with an optional image, title and
 * video, and a flag for new entries.
 */
package app.data.model

import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.ExploreContentType
import java.time.Instant

data class ExploreContent(
    val contentId: String,
    val lang: Lang,
    val date: Instant,
    val ref: String,
    val contentType: ExploreContentType,
    val image: String?,
    val title: String?,
    val videoId: String?,
    val isNew: Boolean,
) : ExploreItem
