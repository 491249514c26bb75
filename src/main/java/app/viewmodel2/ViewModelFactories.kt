/*
 * Koin module that registers GalleryViewModel, building it with the SavedStateHandle that Koin
 * resolves for each ViewModel.
 */
package app.viewmodel2

import app.gallery.GalleryViewModel
import androidx.lifecycle.SavedStateHandle
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { GalleryViewModel(savedStateHandle = get<SavedStateHandle>()) }
}
