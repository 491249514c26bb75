/*
 * Backs the form where the user records their own data and photos for a coin they are adding to a
 * collection or editing there. When created, it loads the coin's short info, fills the header
 * images and name, and stores a baseline copy of the form and of the photo list. The form and
 * photo paths live in flows kept in the SavedStateHandle, so edits are restored after the process
 * is recreated, and the init block decides whether the restored values or the loaded data win.
 * hasChanges compares the current flows with the baselines, which decides whether onStart asks to
 * discard or goes straight back. Saving adds the coin to a collection or updates the stored coin,
 * and photos are uploaded only when they differ from the baseline.
 */
package app.coininfo

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import base.BaseViewModel
import app.currency.PreferredCurrencyInteractor
import app.coin.model.CoinInCollectionUserData
import app.navigation2.ImageSourceFactory
import app.navigation2.asStateFlow
import app.navigation2.ofNullableText
import app.navigation2.resWithArgs
import app.navigation3.UiText
import app.photos.UploadCoinUserPhotosUseCase
import repository.CoinInCollectionRepository
import repository.LangRepository
import repository.ShortCoinInfoRepository
import routes.CoinUserDataRoute
import app.usecase.AddCoinToCollectionUseCase
import app.usecase.GetCoinSideImageUseCase
import app.util.toCalendar
import app.years.GetCoinInfoYearsUseCase
import remote.ObjectNotFoundException
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import java.io.File
import java.math.BigDecimal
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import coin.identifier.R
import app.coininfo.onYearClicked as openYearSelection
import coin.identifier.core.navigation.route.currency.SelectCurrencySource
import kotlinx.coroutines.flow.first
import route.currency.SelectCurrencyRoute
import routes.CoinCollectionSelectionDialogRoute
import routes.CoinGradeSelectionRoute

/**
 * The route's mode (ADD or EDIT) decides which analytics source is tracked, how init loads its
 * data, and what onSaveClicked does.
 */
class CoinUserDataViewModel(
    savedState: SavedStateHandle,
    private val coinInfoRepository: ShortCoinInfoRepository,
    internal val coinInCollectionRepository: CoinInCollectionRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val langRepository: LangRepository,
    private val getCoinSideImageUseCase: GetCoinSideImageUseCase,
    internal val getCoinInfoYearsUseCase: GetCoinInfoYearsUseCase,
    private val uploadCoinUserPhotosUseCase: UploadCoinUserPhotosUseCase,
    internal val addCoinToCollectionUseCase: AddCoinToCollectionUseCase,
    private val clearCaptureImageFilesDirsUseCase: ClearCaptureImageFilesDirsUseCase,
    internal val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker,
) : BaseViewModel() {

    /**
     * Decoded once from the saved state. Both modes use coinServerObjectId. EDIT also requires
     * coinInCollectionLocalId.
     */
    private val params: CoinUserDataRoute = savedState.toRoute<CoinUserDataRoute>()

    // Snapshots of the loaded data, used to detect unsaved changes
    private var initialCoinUserDataState: CoinUserDynamicDataStateUi by Delegates.notNull()
    /**
     * Delegates.notNull throws if either baseline is read before init assigns it, so hasChanges
     * checks isInitialStateLoaded first.
     */
    private var initialCoinUserPhotosState: CoinUserPhotosState by Delegates.notNull()
    /**
     * Set only after both baselines are assigned. If loading stops on a missing coin, it stays
     * false and hasChanges always reports no changes.
     */
    private var isInitialStateLoaded: Boolean = false

    /**
     * Header data (obverse, reverse and name). It stays at its default until updateDefaultState
     * runs.
     */
    private val _coinUserDefaultState = MutableStateFlow(CoinInfoDataStateUi())
    val coinUserData: StateFlow<CoinInfoDataStateUi> = _coinUserDefaultState.asStateFlow()

    /**
     * Stored under KEY_COIN_USER_DATA_STATE, so a restored ViewModel starts with the user's
     * unsaved edits rather than an empty form.
     */
    private val _coinUserDynamicDataStateUi: MutableStateFlow<CoinUserDynamicDataStateUi> =
        savedState.asStateFlow(
            viewModelScope,
            KEY_COIN_USER_DATA_STATE,
            CoinUserDynamicDataStateUi()
        )
    val coinUserDataState: StateFlow<CoinUserDynamicDataStateUi> = _coinUserDynamicDataStateUi.asStateFlow()

    private val _photosState: MutableStateFlow<CoinUserPhotosState> =
        savedState.asStateFlow(
            viewModelScope,
            KEY_COIN_USER_PHOTOS_STATE,
            CoinUserPhotosState()
        )
    /**
     * Builds the grid from the stored paths. With 3 photos it shows 3 photo tiles plus an Add tile
     * and a counter built from 3 and 4. With 4 photos it shows 4 tiles and no Add tile.
     * SharingStarted.Lazily starts mapping on the first collector and keeps running for the
     * ViewModel's lifetime.
     */
    private val _coinUserPhotosStateUi: StateFlow<CoinUserPhotosStateUi> = _photosState
        .map { photos ->
            // Local files are shown directly, anything else is loaded remotely
            val coinPhotos: List<CoinUserPhotoEvent> = photos.photos
                .map { path ->
                    val image = path.takeIf { File(it).exists() }?.let(ImageSourceFactory::fromLocalFile)
                        ?: ImageSourceFactory.fromServerPath(path)
                    CoinUserPhotoEvent.PhotoEvent(image)
                }
            val combined = coinPhotos
                .toMutableList().apply {
                    // The Add tile is appended only while the list is below MAX_USER_PHOTOS.
                    takeIf { it.size < MAX_USER_PHOTOS }
                        ?.add(CoinUserPhotoEvent.AddEvent)
                }
            CoinUserPhotosStateUi(
                combined,
                resWithArgs(
                    R.string.coin_uc_user_pick_photos_counter,
                    photos.photos.size,
                    MAX_USER_PHOTOS
                )
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            initialValue = CoinUserPhotosStateUi()
        )
    val coinUserPhotosStateUi: StateFlow<CoinUserPhotosStateUi> get() = _coinUserPhotosStateUi

    /**
     * True only while uploadPhotos is running the upload use case. It is exposed as isChanged and
     * submittingFlow.
     */
    private val _isChanged: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isChanged: StateFlow<Boolean> = _isChanged.asStateFlow()

    init {
        // Track the screen view only once per saved state
        if (savedState.get<Any>(ViewUserData) != true) {
            savedState[ViewUserData] = true
            val from = when (params.mode) {
                CoinUserDataMode.ADD -> ICoinCollectionAnalyticEventTracker.ViewUserDataFrom.ADD_TO_COLLECTION
                CoinUserDataMode.EDIT -> ICoinCollectionAnalyticEventTracker.ViewUserDataFrom.EDIT
            }
            trackerCoinCollectionAnalyticEvents.trackViewExtraInfo(from)
        }

        viewModelScope.launch {
            // Reads the language once. A later language change does not reload the coin info.
            val lang = langRepository.getLangFlow().value

            // If the coin info is missing, the error is shown and loading stops. The header keeps
            // its defaults and no baselines are set.
            val skinShort = coinInfoRepository.getShortCoinInfo(params.coinServerObjectId, lang)
                ?: return@launch showError(ObjectNotFoundException(params.coinServerObjectId))

            when (params.mode) {
                CoinUserDataMode.ADD -> {
                    // Each side uses the user's captured image when the route carries one,
                    // otherwise the catalogue image.
                    val frontSide = getCoinSideImageUseCase(params.userObverseImageId) ?: skinShort.obverseImage
                    val reverseSide = getCoinSideImageUseCase(params.userReverseImageId)
                    updateDefaultState(frontSide, reverseSide ?: skinShort.reverseImage, skinShort.name)

                    val preferredCurrency = preferredCurrencyInteractor.getPreferredCurrency()
                    // The baseline is the empty form with the preferred currency, so that default
                    // alone does not count as a change.
                    initialCoinUserDataState = CoinUserDynamicDataStateUi(currencyCode = preferredCurrency.code)
                    // Replaces the form only while it still equals the empty default. A form
                    // restored with user input is kept as it is.
                    _coinUserDynamicDataStateUi.update { if (it == CoinUserDynamicDataStateUi()) initialCoinUserDataState else it }
                    initialCoinUserPhotosState = CoinUserPhotosState()
                    isInitialStateLoaded = true
                }

                CoinUserDataMode.EDIT -> {
                    // EDIT needs the local id. A null id throws IllegalArgumentException inside
                    // this coroutine.
                    val coinInWalletId = params.coinInCollectionLocalId
                        ?: throw IllegalArgumentException("Required value was null.")
                    // first() takes the collection flow's current emission. A null coin shows the
                    // error and stops loading.
                    val coinInWallet = coinInCollectionRepository.getCollection(coinInWalletId).first() ?: run {
                        showError(ObjectNotFoundException(coinInWalletId))
                        return@launch
                    }

                    updateDefaultState(
                        coinInWallet.userObverseImage ?: skinShort.obverseImage,
                        coinInWallet.userReverseImage ?: skinShort.reverseImage,
                        skinShort.name
                    )

                    // The preferred currency is used only when the stored data has no currency
                    // code or there is no stored data at all.
                    val preferredCurrency = preferredCurrencyInteractor.getPreferredCurrency()
                    val userData = coinInWallet.userData
                        ?.let { mapUserData(userData = it, defaultCurrencyCode = preferredCurrency.code) }
                        ?: CoinUserDynamicDataStateUi(currencyCode = preferredCurrency.code)
                    initialCoinUserDataState = userData

                    // A null photo list from storage is treated as empty.
                    val photos = CoinUserPhotosState(coinInWallet.userPhotos.orEmpty())
                    _photosState.value = photos
                    // A restored non-empty state wins over the stored data
                    _coinUserDynamicDataStateUi.value =
                        _coinUserDynamicDataStateUi.value.takeIf {
                            // A restored form counts as user input only if one of these fields is
                            // set. The currency code is not checked, so a restored form that
                            // differs only in currency is replaced by the stored data.
                            it.name.isNotEmpty() ||
                                    it.year != null ||
                                    it.marketValue.isNotEmpty() ||
                                    it.grade != null ||
                                    it.acquireDate != null ||
                                    it.note.isNotEmpty()
                        } ?: initialCoinUserDataState

                    // Read after the assignment above, so the photo baseline equals the stored
                    // list.
                    initialCoinUserPhotosState = _photosState.value
                    isInitialStateLoaded = true
                }
            }
        }
    }

    /**
     * Used as the back action. With unsaved changes, the screen receives DiscardChangesCommand to
     * ask the user. Otherwise it navigates back at once.
     */
    override fun onStart() {
        if (hasChanges()) {
            commandQueue.enqueue(DiscardChangesCommand)
        } else {
            navigateBack()
        }
    }

    /**
     * Both sides are treated as server paths. A null name falls back to the default text resource.
     */
    private fun updateDefaultState(
        frontSide: String?,
        reverseSide: String?,
        value: String?,
    ) {
        _coinUserDefaultState.value = CoinInfoDataStateUi(
            obverse = ImageSourceFactory.fromServerPath(frontSide),
            reverse = ImageSourceFactory.fromServerPath(reverseSide),
            coinName = value?.let(::ofNullableText) ?: UiText.ResText(R.string.common_default_value),
        )
    }

    // Uploads the photos only if they differ from the loaded ones
    private suspend fun uploadPhotos(): Result<List<String>> {
        val photos = _photosState.value.photos
        // If the photo list equals the baseline, the current paths are returned without calling
        // the upload use case.
        if (photos == initialCoinUserPhotosState.photos) {
            return Result.success(photos)
        }
        // The flag surrounds the upload so the screen can show progress. The use case's Result is
        // returned unchanged.
        _isChanged.value = true
        val result = uploadCoinUserPhotosUseCase(photos, _photosState.value.photos)
        _isChanged.value = false
        return result
    }

    /** The route's arguments, as the screen and its coroutines read them. */
    val arguments: CoinUserDataRoute get() = params

    /** The form the user edits (the fragment writes each field into it). */
    val savedCoinUserData: MutableStateFlow<CoinUserDynamicDataStateUi> get() = _coinUserDynamicDataStateUi
    /**
     * A read-only view of the same form flow.
     */
    val savedCoinUserDataFlow: StateFlow<CoinUserDynamicDataStateUi> get() = coinUserDataState

    /** The paths (local files or uploaded ids) of the user's photos. */
    val savedCoinUserPhotos: MutableStateFlow<CoinUserPhotosState> get() = _photosState
    /**
     * A read-only view of the derived photo grid.
     */
    val coinUserPhotos: StateFlow<CoinUserPhotosStateUi> get() = coinUserPhotosStateUi

    /** True while the photos are being uploaded for a save. */
    val submittingFlow: StateFlow<Boolean> get() = isChanged

    /**
     * Gives module-internal callers access to the private upload step.
     */
    internal suspend fun uploadPhotosIfChanged(): Result<List<String>> = uploadPhotos()

    fun onYearClicked() {
        // The imported year-selection helper runs inside viewModelScope.
        viewModelScope.launch { openYearSelection() }
    }

    /**
     * The current currency code is passed along so the selection screen receives the form's
     * present choice.
     */
    fun onCurrencyClicked() =
        navigate(SelectCurrencyRoute(SelectCurrencySource.USER_DATA, _coinUserDynamicDataStateUi.value.currencyCode))

    /**
     * Passes the current grade, which is null when none has been picked.
     */
    fun onGradeClicked() = navigate(CoinGradeSelectionRoute(_coinUserDynamicDataStateUi.value.grade))

    /**
     * Adding: into the collection the route names, else the user picks one on the selection sheet (its answer
     * comes back to the screen, which adds the coin). Editing: the stored coin is updated.
     */
    fun onSaveClicked() {
        // Tracked on every tap, before the mode is checked.
        trackerCoinCollectionAnalyticEvents.trackSaveExtraInfoButton()
        when (params.mode) {
            // When the route names a collection, the coin is added to it directly. Otherwise the
            // selection sheet opens.
            CoinUserDataMode.ADD -> params.collectionIdToAdd
                ?.let { collectionId -> viewModelScope.launch { addCoinToCollection(collectionId, false) } }
                ?: navigate(CoinCollectionSelectionDialogRoute())
            // In EDIT mode with no local id, the tap does nothing beyond the analytics event.
            CoinUserDataMode.EDIT -> params.coinInCollectionLocalId
                ?.let { localId -> viewModelScope.launch { editCoinUserData(localId) } }
        }
    }

    /**
     * Returns false until loading has finished, so back never prompts before a baseline exists.
     * Changing the note from empty to "a" makes the form differ from its baseline, so this returns
     * true.
     */
    fun hasChanges(): Boolean {
        if (!isInitialStateLoaded) return false
        return (_coinUserDynamicDataStateUi.value != initialCoinUserDataState) ||
                (_photosState.value != initialCoinUserPhotosState)
    }

    /**
     * Converts stored data into form fields. Null text becomes an empty string. The market value
     * goes through BigDecimal.toPlainString, so a value whose toString is "1.0E7" appears as
     * "10000000", while "12.5" stays "12.5". The stored currency code wins over the default, and
     * the acquire date becomes a Calendar.
     */
    private fun mapUserData(
        userData: CoinInCollectionUserData,
        defaultCurrencyCode: String,
    ): CoinUserDynamicDataStateUi {
        return CoinUserDynamicDataStateUi(
            name = userData.name.orEmpty(),
            year = userData.year,
            marketValue = userData.marketValue?.let { BigDecimal(it.toString()).toPlainString() }.orEmpty(),
            currencyCode = userData.marketValueCurrencyCode ?: defaultCurrencyCode,
            grade = userData.grade,
            acquireDate = userData.acquireDate?.toCalendar(),
            note = userData.note.orEmpty()
        )
    }

    /**
     * Saved-state keys for the view-tracking flag, the form and the photos. MAX_USER_PHOTOS limits
     * the Add tile and sets the counter's maximum.
     */
    companion object {
        private const val ViewUserData: String = "ViewUserData"
        private const val KEY_COIN_USER_DATA_STATE: String = "CoinUserDataState"
        private const val KEY_COIN_USER_PHOTOS_STATE: String = "CoinUserPhotosState"
        private const val MAX_USER_PHOTOS: Int = 4
    }
}
