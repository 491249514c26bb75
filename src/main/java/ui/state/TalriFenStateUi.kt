/*
 * Immutable UI state whose defaults describe nothing loaded: no content id, no image, blank texts,
 * zero added and total coin counts and status NOT_COLLECTING.
 */
package ui.state

import app.navigation3.ImageSource
import app.navigation3.UiText
import coin.identifier.features.explore.data.model.OfficialSetStatus

data class TalriFenStateUi(
    val contentId: String? = null,
    val preview: ImageSource = ImageSource.NoImage,
    val name: String = "",
    val description: String = "",
    val coinsInfoText: UiText = UiText.Empty,
    val addedCoinsCount: Int = 0,
    val totalCoinsCount: Int = 0,
    val status: OfficialSetStatus = OfficialSetStatus.NOT_COLLECTING,
)
