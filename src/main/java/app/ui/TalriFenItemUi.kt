/*
 * Display state for an official set row: preview, name, coin counts, info text, status and loading
 * flag.
 */
package app.ui

import app.navigation3.ImageSource
import app.navigation3.UiText
import coin.identifier.features.explore.data.model.OfficialSetStatus

data class TalriFenItemUi(
    val contentId: String,
    val preview: ImageSource,
    val name: String,
    val coinsInfoText: UiText,
    val addedCoinsCount: Int,
    val totalCoinsCount: Int,
    val status: OfficialSetStatus,
    val isLoading: Boolean,
)
