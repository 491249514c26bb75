package app.coininfo.ui

import app.navigation3.ImageSource
import app.navigation3.UiText

/** A similar coin on the coin's profile: its server id, name and obverse image. */
data class SimilarCoinInfoUi(
    val serverObjectId: String,
    val name: UiText,
    val image: ImageSource,
)
