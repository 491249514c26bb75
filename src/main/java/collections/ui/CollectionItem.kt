/*
 * Models the two kinds of row in the collections list, a user collection and a saved entry, each
 * carrying a localId.
 */
package collections.ui

import app.navigation3.UiText
import app.navigation3.ImageSource

sealed class CollectionItem {

    abstract val localId: String

    /**
     * navigateToNewCollection is mutable; while it is true, CollectionsAdapter fires its click
     * callback each time this item is bound.
     */
    data class UserCollection(
        override val localId: String,
        val name: String,
        val coinPreviews: List<ImageSource>,
        val count: Int,
        val coinsTotalAvgPrice: UiText,
        var navigateToNewCollection: Boolean,
    ) : CollectionItem()

    data class Saved(
        override val localId: String,
        val count: Int,
    ) : CollectionItem()
}
