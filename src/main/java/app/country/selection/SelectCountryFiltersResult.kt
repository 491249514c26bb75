/*
 * Parcelable holder for a list of country strings, passable through Bundles.
 */
package app.country.selection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectCountryFiltersResult(val countries: List<String>) : Parcelable
