/*
 * Backs a screen that shows one past coin recognition. It finds the record by the tracking id from
 * the navigation route, loads the recognised coins as list items, and lets the user leave, open
 * the chat bot, retake a photo or add a coin to a collection. The record is fetched once, as soon
 * as the ViewModel is built. The list of results is derived from that record and starts loading on
 * its first subscriber. A missing record or empty results is reported through showError.
 */
package coin.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.history2.CoinRecognitionHistoryRepository
import app.identification.ui.ResultListItem
import app.navigation2.ImageSourceFactory
import app.navigation2.asStateFlow
import app.speedtest.model.RecognitionHistoryRecord
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.identification.ui.analytic.info.ICoinInfoAddToCollectionsAnalyticEventTracker
import repository.LangRepository
import repository.PremiumStateRepository
import repository.ShortCoinInfoRepository
import repository2.CoinImageRepository
import base.BaseViewModel
import base.SnackBarHolder
import app.chatbot.route.ChatBotChatRoute
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.ui.model.SnackBarMessageUi
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker.OpenFrom
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import route.identification.CaptureCoinsRoute
import routes.CoinUserDataRoute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import route.identification.CoinIdentificationHistoryRoute

/**
 * Nearly every handler sends a route through navigate or navigateBack from BaseViewModel; the rest
 * track analytics or show snackbars.
 */
class CoinIdentificationHistoryViewModel(
    savedState: SavedStateHandle,
    private val coinRecognitionHistoryRepository: CoinRecognitionHistoryRepository,
    private val coinImageRepository: CoinImageRepository,
    private val shortCoinInfoRepository: ShortCoinInfoRepository,
    private val langRepository: LangRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val trackerCoinInfoAnalyticEvents: ICoinInfoAddToCollectionsAnalyticEventTracker,
    private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
) : BaseViewModel() {
    private val snackBarHolder = SnackBarHolder()
    /**
     * The route arguments come from the SavedStateHandle, and trackingId keys every lookup here.
     */
    val savedTrackingState = savedState.toRoute<CoinIdentificationHistoryRoute>()

    /**
     * Starts at construction and holds null until the lookup ends, so readers such as
     * onActionButtonClicked may see null.
     */
    val historyRecord =
        flow {
            val record = coinRecognitionHistoryRepository.getRecognitionRecord(savedTrackingState.trackingId)

            // A missing record and an empty id list are only reported. Either way the flow still
            // emits what was read.
            if (record == null) {
                showError(
                    IllegalStateException(
                        "Can't find recognition history record by tracking id=${savedTrackingState.trackingId}",
                    ),
                )
            } else if (record.recognitionResultsIds.isEmpty()) {
                showError(
                    IllegalStateException(
                        "Recognition results is empty for tracking id=${savedTrackingState.trackingId}",
                    ),
                )
            }
            // A null record is emitted too, and filterNotNull in historyRecords drops it, so that
            // list then stays in Loading.
            emit(record)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private suspend fun loadRecognitionResults(record: RecognitionHistoryRecord): CollectionState {
        // Reads the language once, at load time. A later language change does not reload the
        // results.
        val lang = langRepository.getLangFlow().value
        val recognitionResultsIds = record.recognitionResultsIds
        // Only a failure of this call changes the outcome, returning Error. The items below are
        // built from the ids alone.
        val result = shortCoinInfoRepository.getShortCoinInfos(recognitionResultsIds, lang)
        result.onFailure {
            return CollectionState.Error(it)
        }
        val uiList = mutableListOf<ResultListItem.IdentifyObjectUi>()
        for (resultId in recognitionResultsIds) {
            // Looked up again for each id, but always with the record's obverse image id, so every
            // item shows the same user photo. For three result ids, that means three lookups of
            // one image.
            val coinImage = coinImageRepository.getCoinSideImageById(record.userObverseImageId)
            uiList.add(
                ResultListItem.IdentifyObjectUi(
                    trackingId = savedTrackingState.trackingId,
                    serverObjectId = resultId,
                    collectionIdToAdd = null,
                    localUserCoinSideImage = ImageSourceFactory.fromServerPath(coinImage?.url),
                    fromHistory = true,
                ),
            )
        }
        return CollectionState.Content(results = uiList)
    }

    /**
     * Chains the record to the loaded results. Because historyRecord emits at most one non-null
     * record, loadRecognitionResults runs once per collection of this flow.
     */
    val historyRecords =
        HistoryRecordFlow(historyRecord.filterNotNull()).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = CollectionState.Loading,
        )

    val currentPageState = savedState.asStateFlow(viewModelScope, "CURRENT_PAGE", 0)
    /**
     * Read-only view of the page state.
     */
    val currentPage = currentPageState.asStateFlow()

    // Maps each non-null history record to the loaded recognition results state.
    inner class HistoryRecordFlow(
        private val loader: Flow<RecognitionHistoryRecord>,
    ) : Flow<CollectionState> {
        // Wraps each upstream record in HistoryRecordCollector, so the loading runs in the
        // collector's coroutine.
        override suspend fun collect(collector: FlowCollector<CollectionState>) {
            loader.collect(HistoryRecordCollector(collector))
        }

        inner class HistoryRecordCollector(
            private val downstream: FlowCollector<CollectionState>,
        ) : FlowCollector<RecognitionHistoryRecord> {
            override suspend fun emit(value: RecognitionHistoryRecord) {
                // Suspends until the results are loaded, then passes on the Content or Error
                // state.
                downstream.emit(loadRecognitionResults(value))
            }
        }
    }

    // ident2: the members the history screen calls.

    val snackBarMessages get() = snackBarHolder

    /** The title bar's back. */
    fun onSecondaryButtonClicked() = navigateBack()

    /** The chat card: the chat, opened from a coin's screen. */
    fun onCardClicked() = navigateToChatBot()

    fun navigateToChatBot() {
        // The analytics event is logged before navigating, with COIN_INFO as the source.
        trackerChatBotAnalyticEvents.logChatBotButtonTapped(OpenFrom.COIN_INFO)
        navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
    }

    /** The retake button: a new identification from the history. */
    fun onSecondaryButtonBackClicked() = navigate(CaptureCoinsRoute(CaptureCoinSource.SNAP_HISTORY_RETAKE))

    /** Adds the shown coin to a collection, with this record's photos. */
    fun onActionButtonClicked(data: ResultListItem.IdentifyObjectUi) {
        trackerCoinInfoAnalyticEvents.trackAddToCollection()
        // Null while the record is still loading or was not found. The routes then carry null
        // image ids.
        val record = historyRecord.value
        navigate(
            CoinUserDataRoute(
                mode = CoinUserDataMode.ADD,
                source = AddCoinSource.COIN_INFO,
                coinServerObjectId = data.serverObjectId,
                trackingId = data.trackingId,
                userObverseImageId = record?.userObverseImageId,
                userReverseImageId = record?.userReverseImageId,
            )
        )
    }

    /** A coin page deleted this record: the screen closes. */
    fun onDeleteHistoryRecord() = navigateBack()

    /** A coin page added its coin to a collection: the snackbar says so (as CollectionAddedSnackbar, after 600 ms). */
    fun onTagHistoryRecord() {
        // Runs in viewModelScope, so the delayed snackbar is dropped if the ViewModel is cleared
        // within 600 ms.
        viewModelScope.launch {
            delay(600)
            snackBarHolder.showSnackBar(SnackBarMessageUi.COIN_ADDED_TO_COLLECTION)
        }
    }
}
