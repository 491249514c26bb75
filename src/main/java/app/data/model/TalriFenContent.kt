package app.data.model

import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import java.time.Instant

/** An official set: its texts and images, the coins it holds and how far the user is with collecting it. */
data class TalriFenContent(
    val contentId: String,
    val lang: Lang,
    val date: Instant,
    val bannerBg: String,
    val bannerImage: String,
    val previewImageBg: String,
    val previewImage: String,
    val description: String,
    val side: OfficialSetCoinSide?,
    val title: String,
    val coins: List<TalriFenCoin>,
    val status: OfficialSetStatus,
) : ExploreItem
