/*
 * Describes one image of a single coin side, with its origin and whether it is stored locally.
 */
package app.speedtest.model

import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource

data class CoinSideImage(
    val id: Long,
    val url: String,
    val name: String,
    val side: CoinSide,
    val source: ImageSource,
    val isLocalImage: Boolean
)
