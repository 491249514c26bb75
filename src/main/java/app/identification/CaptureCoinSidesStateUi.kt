/*
 * Parcelable capture state: the coin side being shot, starting at obverse, and an optional image
 * for each side.
 */
package app.identification

import android.os.Parcelable
import coin.identifier.features.identification.data.model.CoinSide
import kotlinx.parcelize.Parcelize

@Parcelize
data class CaptureCoinSidesStateUi(
    val currentSide: CoinSide = CoinSide.OBVERSE,
    val obverseImage: CoinSideImageUi? = null,
    val reverseImage: CoinSideImageUi? = null
) : Parcelable
