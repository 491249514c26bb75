package app.identification

import android.os.Parcelable
import coin.identifier.features.identification.data.model.CoinSide
import kotlinx.parcelize.Parcelize

/** The coin camera's two sides: the one the next photo is for and the photo taken of each side. */
@Parcelize
data class CaptureCoinsSidesState(
    val currentSide: CoinSide = CoinSide.OBVERSE,
    val obverseImage: CoinSideImageUi? = null,
    val reverseImage: CoinSideImageUi? = null,
) : Parcelable
