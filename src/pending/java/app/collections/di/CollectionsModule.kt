/*
 * Declares a Koin module that registers six view models, each through a private factory class.
 * Each factory is a two-argument function that Koin calls with the resolving scope and parameters,
 * and it builds one view model by fetching every constructor argument with scope.get(), whose
 * requested type is inferred from the named parameter. The factory class names do not match the
 * view models they return, so the return type is the reliable guide to what each one builds. The
 * module has to be loaded into Koin before any of these view models can be requested.
 */
package app.collections.di

import androidx.lifecycle.SavedStateHandle
import app.capture.userphoto.CaptureUserPhotoViewModel
import app.collection.CoinCollectionSelectionViewModel
import app.coininfo.CoinUserDataViewModel
import coin.collection.ui.CoinCollectionViewModel
import coin.grade.GradeSelectionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import app.di2.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import userphoto.crop.CropUserPhotoViewModel

object CollectionsModule {

    // Each factory below is registered as a view-model definition.
    val module: Module = module {
        viewModel(definition = CollectionViewModelFactory())
        viewModel(definition = CollectionDetailViewModelFactory())
        viewModel(definition = CollectionScreenViewModelFactory())
        viewModel(definition = CollectionHeaderViewModelFactory())
        viewModel(definition = CollectionEditViewModelFactory())
        viewModel(definition = CollectionSearchViewModelFactory())
    }

    /**
     * Returns CoinCollectionViewModel, built from four arguments resolved from the scope.
     */
    private class CollectionViewModelFactory : Function2<Scope, ParametersHolder, CoinCollectionViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): CoinCollectionViewModel {
            return CoinCollectionViewModel(
                savedStateHandle = scope.get(),
                coinCollectionsRepository = scope.get(),
                currencyInteractor = scope.get(),
                tracker = scope.get()
            )
        }
    }

    /**
     * Returns CoinCollectionSelectionViewModel, which needs the collections limits interactor on
     * top of the dependencies the previous factory uses.
     */
    private class CollectionDetailViewModelFactory : Function2<Scope, ParametersHolder, CoinCollectionSelectionViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): CoinCollectionSelectionViewModel {
            return CoinCollectionSelectionViewModel(
                savedStateHandle = scope.get(),
                coinCollectionsRepository = scope.get(),
                currencyInteractor = scope.get(),
                collectionsLimitsInteractor = scope.get(),
                tracker = scope.get(),
            )
        }
    }

    /**
     * Builds the view model with the largest dependency set in this module, eleven arguments, all
     * resolved from the scope.
     */
    private class CollectionScreenViewModelFactory : Function2<Scope, ParametersHolder, CoinUserDataViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): CoinUserDataViewModel {
            return CoinUserDataViewModel(
                savedStateHandle = scope.get(),
                shortCoinInfoRepository = scope.get(),
                coinInCollectionRepository = scope.get(),
                currencyInteractor = scope.get(),
                langRepository = scope.get(),
                settingsClient = scope.get(),
                workScheduler = scope.get(),
                uploadCoinUserPhotosUseCase = scope.get(),
                featureFlagClient = scope.get(),
                clearCaptureFilesUseCase = scope.get(),
                tracker = scope.get()
            )
        }
    }

    private class CollectionHeaderViewModelFactory : Function2<Scope, ParametersHolder, GradeSelectionViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): GradeSelectionViewModel {
            // The explicit type argument asks for the same SavedStateHandle that the other
            // factories get through type inference.
            return GradeSelectionViewModel(
                savedStateHandle = scope.get<SavedStateHandle>(),
            )
        }
    }

    /**
     * Builds the only view model in this module whose constructor takes no SavedStateHandle.
     */
    private class CollectionEditViewModelFactory : Function2<Scope, ParametersHolder, CaptureUserPhotoViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): CaptureUserPhotoViewModel {
            return CaptureUserPhotoViewModel(
                galleryImageRepository = scope.get(),
                fileProvider = scope.get(),
                fileDataSource = scope.get(),
                userSettingsRepository = scope.get(),
                imageSizeUtils = scope.get(),
                clearCaptureFilesUseCase = scope.get()
            )
        }
    }

    private class CollectionSearchViewModelFactory : Function2<Scope, ParametersHolder, CropUserPhotoViewModel> {
        override fun invoke(scope: Scope, params: ParametersHolder): CropUserPhotoViewModel {
            // Requests the same imageSizeUtils and clearCaptureFilesUseCase types as the capture
            // factory above, plus a saved-state handle and a cropped-image save use case.
            return CropUserPhotoViewModel(
                savedStateHandle = scope.get(),
                imageSizeUtils = scope.get(),
                saveCroppedImageUseCase = scope.get(),
                clearCaptureFilesUseCase = scope.get()
            )
        }
    }
}
