/*
 * Parcelable result pairing a collection id with an isNew flag, so it fits in a Bundle.
 */
package app.collection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class CoinCollectionSelectionResult(
    val collectionId: String,
    val isNew: Boolean,
) : Parcelable
