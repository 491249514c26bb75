/*
 * Drives the coin recognition result screen: on creation it either starts recognition through the
 * shared RecognitionSession or, when the route carries a test error type, sets a fixed error
 * state. A collector turns session states into RecognitionUiState, with one coin page per
 * recognized item and a no-matches page at the end. A 30-second job opens the timeout dialog
 * unless a result or failure cancels it first. The pager index lives in saved state and, with the
 * cached resultData, picks the coin to add to a collection, while the navigation handlers clear
 * capture files and close the identification scope.
 */
package app.identification.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.identification.IdentificationTestErrorType
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.identification.ui.analytic.info.ICoinInfoAddToCollectionsAnalyticEventTracker
import coin.identifier.features.identification.ui.result.RecognitionErrorUi
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import app.coin.model.CoinCollectionsLimitsInteractor
import repository.PremiumStateRepository
import repository2.CoinImageRepository
import session.IdentificationScope
import route.identification.CaptureCoinsRoute
import route.identification.CoinIdentificationResultRoute
import routes.CoinUserDataRoute
import base.BaseViewModel
import base.SnackBarHolder
import app.chatbot.route.ChatBotChatRoute
import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker.OpenFrom
import app.recognition.limits.RecognitionLimitsInteractor
import app.recognition.state.RecognitionSession
import app.recognition.state.RecognitionState
import app.remote.ConnectionError
import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp
import app.navigation2.ImageSourceFactory
import app.util.mutableStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CoinIdentificationResultViewModel(
    savedState: SavedStateHandle,
    private val coinRecognitionInteractor: RecognitionSession,
    private val coinRecognitionLimitsInteractor: RecognitionLimitsInteractor,
    internal val coinCollectionsLimitsInteractor: CoinCollectionsLimitsInteractor,
    private val coinImageRepository: CoinImageRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val clearCaptureImageFilesDirsUseCase: ClearCaptureImageFilesDirsUseCase,
    private val trackerCoinInfoAnalyticEvents: ICoinInfoAddToCollectionsAnalyticEventTracker,
    private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
    private val identificationScope: IdentificationScope
) : BaseViewModel() {

    /**
     * Holds the last successful recognition so addCurrentCoinToCollection can map the pager index
     * back to a coin; it stays null until a Success state arrives.
     */
    private var resultData: RecognitionContent? = null

    /**
     * Holds the handle from launchRecognition, which onCleared cancels; it stays null when this
     * screen did not start recognition.
     */
    private var recognitionJob: Job? = null

    /**
     * Holds the timeout job that opens the loading dialog; a Success or Failure state cancels it.
     */
    private var initJob: Job? = null

    val eventDispatcher = SnackBarHolder()

    val arguments = savedState.toRoute<CoinIdentificationResultRoute>()

    /**
     * Comes from saved state when the screen is recreated and from the session otherwise, and init
     * writes it back, so a recreated screen keeps the same tracking id for its pages and routes.
     */
    internal val trackingTimestamp: TrackingTimestamp =
        savedState["TRACKING_TS"] ?: coinRecognitionInteractor.state

    val uiStateFlow = MutableStateFlow<RecognitionUiState>(RecognitionUiState.Loading)

    val uiState = uiStateFlow.asStateFlow()

    /**
     * Pager index stored in SavedStateHandle under CURRENT_PAGE, starting at 0, so the selected
     * page survives recreation.
     */
    private val currentPageState = savedState.mutableStateFlow(viewModelScope, "CURRENT_PAGE", 0)
    val currentPage = currentPageState.asStateFlow()

    /**
     * True only when the selected page is a coin page. With two coins, pages 0 and 1 are coins and
     * page 2 is NoMatchesUi, so page 2, any out-of-range page or a state other than Success gives
     * false. Eager sharing keeps the value current before the UI collects it.
     */
    val combinedState = combine(currentPage, uiState) { page, state ->
        state is RecognitionUiState.Success &&
                state.data.getOrNull(page) is ResultListItem.IdentifyObjectUi
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )

    init {
        savedState["TRACKING_TS"] = trackingTimestamp

        when (arguments.testErrorType) {
            null -> {
                val state = coinRecognitionInteractor.resultFlow.value

                // Recognition is launched only when the session is Loading with a tracking
                // timestamp of -1L; in any other state the screen only collects what the session
                // already holds.
                if (state is RecognitionState.Loading &&
                    state.trackingTs.milliseconds == -1L
                ) {
                    recognitionJob = coinRecognitionInteractor.launchRecognition(
                        arguments.coinObverseImageId,
                        arguments.coinReverseImageId
                    )

                    // Offers the timeout dialog when no result has arrived in time
                    initJob = viewModelScope.launch {
                        // 30_000 ms is 30 seconds. The dialog appears only if no Success or
                        // Failure state has cancelled this job by then; a Loading state does not
                        // cancel it.
                        delay(30_000L)
                        showDialog(ResultLoadingState.LOADING)
                    }
                }

                // Collection starts on both sides of the check above, so a result or failure the
                // session already holds is shown without launching again.
                viewModelScope.launch { collectRecognitionState() }
            }

            // Test error types skip recognition entirely and show a fixed error. Image-quality
            // errors start with feedbackSent false, while the connection and other cases use
            // OtherError.
            IdentificationTestErrorType.IMAGE_TOO_BRIGHT -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.BRIGHT, false)

            IdentificationTestErrorType.IMAGE_TOO_DARK -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.DARK, false)

            IdentificationTestErrorType.IMAGE_TOO_SMALL -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.SMALL, false)

            IdentificationTestErrorType.NOT_A_COIN -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.NOT_A_COIN, false)

            IdentificationTestErrorType.IMAGE_TOO_BLURRY -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.BLUR, false)

            IdentificationTestErrorType.TOO_MUCH_COINS -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.TOO_MUCH_COINS, false)

            IdentificationTestErrorType.MEDAL -> uiStateFlow.value =
                RecognitionUiState.Error.RecognizeError(RecognitionErrorUi.MEDAL, false)

            IdentificationTestErrorType.NO_INTERNET_CONNECTION -> uiStateFlow.value =
                RecognitionUiState.Error.OtherError(ConnectionError(null))

            IdentificationTestErrorType.OTHER -> uiStateFlow.value =
                RecognitionUiState.Error.OtherError(Exception())
        }
    }

    /**
     * collectLatest cancels the handling of a state when a newer one arrives, so a slow
     * buildResultItems for an outdated Success is dropped instead of emitted. States other than
     * Success, Failure and Loading leave the UI state unchanged.
     */
    private suspend fun collectRecognitionState() {
        coinRecognitionInteractor.resultFlow
            .collectLatest { state ->
                when (state) {
                    is RecognitionState.Success -> {

                        initJob?.cancel()

                        resultData = state.recognitionContent

                        val items = buildResultItems(
                            trackingTimestamp,
                            state.recognitionContent
                        )

                        uiStateFlow.emit(
                            value = RecognitionUiState.Success(data = items),
                        )
                    }

                    is RecognitionState.Failure -> {

                        initJob?.cancel()

                        uiStateFlow.emit(
                            value = RecognitionUiState.Error.OtherError(state.throwable)
                        )
                    }

                    is RecognitionState.Loading -> uiStateFlow.emit(RecognitionUiState.Loading)

                    else -> Unit
                }
            }
    }

    private suspend fun buildResultItems(
        trackingTimestamp: TrackingTimestamp,
        data: RecognitionContent
    ): List<ResultListItem> {
        // The obverse image is looked up once and shared by every coin page; when no image is
        // found, fromServerPath receives a null url.
        val coinImage = coinImageRepository.getCoinSideImageById(arguments.coinObverseImageId)
        val localUserCoinSideImage = ImageSourceFactory.fromServerPath(coinImage?.url)

        // NoMatchesUi is always added last, so N recognized items give N+1 pages and an empty
        // result gives only the no-matches page.
        return data
            .items
            .map { coinFull ->
                ResultListItem.IdentifyObjectUi(
                    trackingId = trackingTimestamp.milliseconds,
                    fromHistory = false,
                    serverObjectId = coinFull.serverObjectId,
                    collectionIdToAdd = arguments.collectionIdToAdd,
                    localUserCoinSideImage = localUserCoinSideImage
                )
            } + ResultListItem.NoMatchesUi
    }

    /**
     * Cancels this screen's recognition job before resetting the shared session.
     */
    override fun onCleared() {
        recognitionJob?.cancel()

        coinRecognitionInteractor.reset()
    }

    /**
     * Serves as back navigation: it closes the identification scope, clears the capture files
     * including cropped coins, then navigates back.
     */
    override fun onStart() {
        identificationScope.close()

        // Capture files are force-cleared on every back, not only on retake.
        clearCaptureImageFilesDirsUseCase(withCroppedCoins = true)

        navigateBack()
    }

    fun addCurrentCoinToCollection() {
        // Page indexes match resultData.items one to one. On the no-matches page at the end, for
        // example page 2 with two items, getOrNull returns null and no navigation happens.
        resultData?.items?.getOrNull(currentPage.value)?.let { coin ->

            navigate(
                CoinUserDataRoute(
                    mode = CoinUserDataMode.ADD,
                    source = AddCoinSource.COIN_INFO,
                    coinServerObjectId = coin.serverObjectId,
                    collectionIdToAdd = arguments.collectionIdToAdd,
                    trackingId = trackingTimestamp.milliseconds,
                    userObverseImageId = arguments.coinObverseImageId,
                    userReverseImageId = arguments.coinReverseImageId
                )
            )
        }
    }

    fun retakeCapture() {
        // Capture files are cleared before navigating to a new capture with the RETAKE source,
        // which keeps the target collection id.
        clearCaptureImageFilesDirsUseCase(withCroppedCoins = true)

        navigate(
            CaptureCoinsRoute(CaptureCoinSource.RETAKE, arguments.collectionIdToAdd),
            CoinIdentificationResultRoute::class,
            true
        )
    }

    fun onInfoVisibilityChanged(visible: Boolean) {
        // Tracks the answer to the medal question, then marks feedback as sent only while the
        // state is a RecognizeError; any other state is left alone.
        trackerCoinInfoAnalyticEvents.trackAddMedalsQuestion(visible)

        val value = uiStateFlow.value
        if (value is RecognitionUiState.Error.RecognizeError) {
            uiStateFlow.update { value.copy(feedbackSent = true) }
        }
    }

    // ident2: the members the result screen calls.

    /** The pager's selected page (the same saved state as [currentPage]). */
    val selectedPage get() = currentPageState

    /** The title bar's back and the error panel's close: as the back key. */
    fun navigateNext(navigateTo: (NavigationRoute) -> Unit) = onStart()

    /**
     * Ignores navigateTo and performs the retake through retakeCapture.
     */
    fun retakePhoto(navigateTo: (NavigationRoute) -> Unit) = retakeCapture()

    /** The chat card: the chat, opened from a coin's screen. */
    fun showImagePickerDialog(navigateTo: (NavigationRoute) -> Unit) {
        // Logs the chat button tap before navigating to the chat route with a null second
        // argument.
        trackerChatBotAnalyticEvents.logChatBotButtonTapped(OpenFrom.COIN_INFO)
        navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
    }

    /** The error panel's two buttons answer the medal question (shown for MEDAL only): yes, no. */
    fun onRecognitionErrorPrimary(navigateTo: (NavigationRoute) -> Unit) = onInfoVisibilityChanged(true)

    fun onRecognitionErrorSecondary(navigateTo: (NavigationRoute) -> Unit) = onInfoVisibilityChanged(false)

    /** A coin page's action result: the route it leads to. */
    fun navigateFromActionQuery(route: NavigationRoute, navigateTo: (NavigationRoute) -> Unit) {
        // The route goes both to the caller's navigateTo callback and to BaseViewModel's navigate.
        navigateTo(route)
        navigate(route)
    }
}
