/*
 * UI rows for a set list: loaded items with text and image, or position-keyed loading
 * placeholders.
 */
package app.ui

import app.navigation3.ImageSource
import app.navigation3.UiText

sealed class SetListItemUi {
    data class Item(
        val serverObjectId: String,
        val name: UiText,
        val avgPrice: UiText,
        val image: ImageSource
    ) : SetListItemUi()

    data class LoadingItem(val position: Int) : SetListItemUi()
}
