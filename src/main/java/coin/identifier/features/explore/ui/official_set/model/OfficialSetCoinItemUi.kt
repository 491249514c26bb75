package coin.identifier.features.explore.ui.official_set.model

import app.navigation3.ImageSource

/** A coin of an official set on its screen (TalriFenViewModel.buildCoinItems). */
data class OfficialSetCoinItemUi(
    val serverObjectId: String,
    val image: ImageSource,
    val name: String,
    val isSelectable: Boolean,
    val status: Status,
) {
    enum class Status { LOADING, NOT_COLLECTING_PREVIEW, CAN_BE_ADDED, ADDED }
}
