/*
 * Holds a parcelable year range in which either bound may be null.
 */
package filter.year.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CoinYearFilterUi(
    val from: Int? = null,
    val to: Int? = null
) : Parcelable
