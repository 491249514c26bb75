package app.search.ui

import app.navigation3.ImageSource
import app.navigation3.UiText

/**
 * UI-ready model mapped from data/domain [SearchCoinObjectInfo].
 *
 * The main purpose of the [SearchCoinInfoUi] is being used in the UI layer (e.g., for displaying
 * search query, objects).
 *
 * Text content is represented as [UiText].
 */
data class SearchCoinInfoUi(
    val serverObjectId: String,
    val name: UiText,
    val coinImage: ImageSource,
    val groups: List<UiText>,
    val avgPrice: UiText,
    val searchQuery: String
)
