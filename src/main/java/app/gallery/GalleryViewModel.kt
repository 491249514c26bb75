/*
 * Holds the state of a photo gallery dialog. The image list is decoded once from the route
 * arguments restored from the SavedStateHandle, and the current page index is read from and
 * written to saved state under a fixed key. The view reads items and galleryPositionFlow, and
 * setPosition writes the index.
 */
package app.gallery

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.navigation3.ImageSource
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.route.CoinUserPhotosGalleryDialogRoute
import navroute.SavedStateProvider
import app.navigation2.asStateFlow as getState

class GalleryViewModel(
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /**
     * The cast assumes the restored route is a CoinUserPhotosGalleryDialogRoute. Each image string
     * is parsed once, and only the read-only view of the flow is exposed, so the list never
     * changes afterwards.
     */
    val items: StateFlow<List<ImageSource>> =
        MutableStateFlow(
            (
                SavedStateProvider.restore(
                    savedStateHandle,
                    CoinUserPhotosGalleryDialogRoute::class,
                    emptyMap(),
                ) as CoinUserPhotosGalleryDialogRoute
            ).images.map { ImageSource.parse(it) },
        ).asStateFlow()

    val galleryPosition = savedStateHandle.getState(viewModelScope, KEY_GALLERY_POSITION, 0)

    val galleryPositionFlow: StateFlow<Int> = galleryPosition.asStateFlow()

    fun setPosition(position: Int) = galleryPosition.update { position }
}

private const val KEY_GALLERY_POSITION = "gallery_position"
