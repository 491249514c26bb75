package app.data.model

import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import java.time.Instant

/**
 * An official set: its texts and images, the coins it holds and how far the user is with collecting it. The fields
 * stand in the order the feed's mapping (ExploreRepository's toTalriFenContent) passes them: its title, subtitle,
 * image, description, details, coin side and issuer.
 */
data class TalriFenContent(
    val contentId: String,
    val lang: Lang,
    val date: Instant,
    val title: String,
    val bannerBg: String,
    val previewImage: String,
    val description: String,
    val bannerImage: String,
    val side: OfficialSetCoinSide?,
    val previewImageBg: String,
    val coins: List<TalriFenCoin>,
    val status: OfficialSetStatus,
) : ExploreItem
