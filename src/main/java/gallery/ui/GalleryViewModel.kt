/*
 * Holds gallery state from the GalleryRoute navigation arguments: the parsed image list, fixed for
 * the ViewModel's lifetime, and the selected index kept under the "gallery_position" saved-state
 * key, starting at args.startPosition.
 */
package gallery.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.navigation3.ImageSource
import base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import navigation.gallery.GalleryRoute
import app.navigation2.asStateFlow

class GalleryViewModel(savedState: SavedStateHandle) : BaseViewModel() {

    val args = savedState.toRoute<GalleryRoute>()
    val images = MutableStateFlow(args.images.map { ImageSource.parse(it) }).asStateFlow()
    val position = savedState.asStateFlow(viewModelScope, "gallery_position", args.startPosition)
    /**
     * Read-only view of position for observers; the fragment writes only through position.
     */
    val count = position.asStateFlow()
}
