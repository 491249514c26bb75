/*
 * Backs the official set screen. It reads the route arguments from saved state, then combines
 * three inputs: the set's content, the ids of the user's non-deleted collected coins and the
 * premium state. From these it publishes a header state on uiState and a per-coin list on coins.
 * Each combined emission rebuilds the header at once and starts a fresh coin lookup, cancelling
 * the previous one, and that lookup fills the list. One-off effects go through a buffered channel
 * read as eventFlow, while click and result handlers check premium and hand off to package-level
 * functions that take this view model.
 */
package explore.ui.official_set

import repository.CoinInCollectionRepository
import repository.LangRepository
import repository.PremiumStateRepository
import repository.ShortCoinInfoRepository
import app.coin.model.CoinShort
import app.data.model.TalriFenCoin
import app.data.model.TalriFenContent
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation3.ImageSource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import coin.explore.talrifen.TalriFenContentRepository
import coin.identifier.R
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import coin.identifier.features.explore.data.model.OfficialSetStatus
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import paywall.PaywallEvent
import ui.state.TalriFenStateUi as TalriFenState
import ui.state.SetEffect
import base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.routes.TalriFenRoute
import androidx.navigation.toRoute

class TalriFenViewModel(
    savedState: SavedStateHandle,
    private val talriFenContentRepository: TalriFenContentRepository,
    private val coinInCollectionRepository: CoinInCollectionRepository,
    private val shortCoinInfoRepository: ShortCoinInfoRepository,
    private val langRepository: LangRepository,
    internal val premiumStateRepository: PremiumStateRepository,
    internal val trackerTalriFenAnalyticEvents: ITalriFenAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * The route is decoded from the saved state; only contentId and markAsCollecting are read
     * here.
     */
    internal val args = savedState.toRoute<TalriFenRoute>()

    /**
     * Internal so the package-level functions can also write it, and mutableUiState exposes the
     * same flow.
     */
    internal val _uiState = MutableStateFlow(TalriFenState())
    val uiState: StateFlow<TalriFenState> = _uiState.asStateFlow()

    /**
     * Kept apart from uiState because the list is filled later, by the asynchronous lookup, after
     * the header is already shown.
     */
    private val _coins = MutableStateFlow<List<OfficialSetCoinItemUi>>(emptyList())
    val coins: StateFlow<List<OfficialSetCoinItemUi>> = _coins.asStateFlow()

    /**
     * Holds only the latest coin lookup, so a newer emission can cancel an older lookup still in
     * flight.
     */
    private var coinsJob: Job? = null

    /**
     * With a buffered channel, effects sent before the screen collects are kept, and receiveAsFlow
     * hands each effect to a single collector.
     */
    internal val eventChannel = Channel<SetEffect>(Channel.BUFFERED)
    val eventFlow: Flow<SetEffect> = eventChannel.receiveAsFlow()

    init {
        // The first opening is handled only once per saved state
        if (savedState.get<Boolean>("TalriFenView") != true) {
            savedState[KEY_OFFICIAL_SET_VIEW] = true
            viewModelScope.launch {
                if (args.markAsCollecting) {
                    if (premiumStateRepository.isPremium()) {
                        // Joining makes the set be marked as collecting before the view is tracked
                        // below.
                        startCollectingSet().join()
                    } else {
                        this@TalriFenViewModel.showPaywall(
                            PaywallEvent(SubscriptionSource.OFFICIAL_SET_LIMIT, null),
                        )
                    }
                }
                // Launched only after the premium branch above has finished, so tracking follows
                // the marking or the paywall.
                viewModelScope.launch {
                    trackViewSet(this@TalriFenViewModel)
                }
            }
        }
        // combine emits only once all three flows have emitted, and content that is still null is
        // skipped rather than shown.
        viewModelScope.launch {
            combine(
                flow = talriFenContentRepository.observeContentById(args.contentId).filterNotNull(),
                flow2 = coinInCollectionRepository.getCollections()
                    .map { coinsInCollection ->
                        coinsInCollection.filter { !it.isDeleted }.map { it.coinServerObjectId }.toSet()
                    },
                flow3 = premiumStateRepository.observePremiumState(),
                transform = { content, coinInCollectionIdsSet, isPremium ->
                    TalriFenData(
                        content = content,
                        coinInCollectionIdsSet = coinInCollectionIdsSet,
                        isPremium = isPremium,
                    )
                },
            ).collect { data ->
                val content = data.content
                val coinInCollectionIdsSet = data.coinInCollectionIdsSet
                val isPremium = data.isPremium
                // Without premium the stored status is ignored. For example, a COLLECTING set for
                // a free user becomes NOT_COLLECTING, and its count stays 0.
                val status = if (isPremium) content.status else OfficialSetStatus.NOT_COLLECTING
                val collectedCoins = if (status.isCollectingOrCompleted() && content.coins.isNotEmpty()) {
                    // For example, a set of 10 coins with 3 of their ids in the collection gives
                    // the string args (3, 10).
                    content.coins.count { coinInCollectionIdsSet.contains(it.serverObjectId) }
                } else {
                    0
                }
                _uiState.value = TalriFenState(
                    contentId = content.contentId,
                    preview = ImageSourceFactory.fromServerPath(
                        content.previewImage,
                    ),
                    name = content.title,
                    description = content.description,
                    coinsInfoText = UiTextResolver.resWithArgs(
                        resId = R.string.label_coins_collected_detail,
                        args = arrayOf(
                            collectedCoins,
                            content.coins.size,
                        ),
                    ),
                    addedCoinsCount = collectedCoins,
                    totalCoinsCount = content.coins.size,
                    status = status,
                )
                val contentCoins = content.coins
                // A set with no side falls back to obverse images.
                val side = content.side ?: OfficialSetCoinSide.OBVERSE
                // The database lookup runs in its own coroutine, so the collector can take the
                // next emission without waiting for it. An earlier lookup still running is cancelled.
                coinsJob?.cancel()
                coinsJob = viewModelScope.launch {
                    // The language is the flow's value at lookup time, so a later language change
                    // does not trigger a new lookup by itself.
                    val dbCoins = shortCoinInfoRepository.getShortCoinInfos(
                        ids = contentCoins.map { it.serverObjectId },
                        lang = langRepository.getLangFlow().value,
                    ).getOrElse { showError(it); emptyList() }
                    // On failure the error is shown and the list is built from an empty result, so
                    // every coin shows LOADING with no image.
                    buildCoinItems(
                        contentCoins = contentCoins,
                        side = side,
                        status = status,
                        coinInCollectionIdsSet = coinInCollectionIdsSet,
                        dbCoins = dbCoins,
                    )
                }
            }
        }
    }

    /**
     * Returns the job so init can wait for the marking to finish.
     */
    fun startCollectingSet(): Job = viewModelScope.launch {
        talriFenContentRepository.markSetAsCollecting(args.contentId)
    }

    private fun buildCoinItems(
        contentCoins: List<TalriFenCoin>,
        side: OfficialSetCoinSide,
        status: OfficialSetStatus,
        coinInCollectionIdsSet: Set<String>,
        dbCoins: List<app.coin.model.CoinShort>,
    ) {
        // Coins are matched by server id; if two results share an id, the later one wins.
        val dbCoinsMap = dbCoins.associateBy { it.serverObjectId }
        // One item per set coin, in the set's order, whether or not the lookup found it.
        _coins.value = contentCoins.map { item ->
            val isCollectingOrCompleted = status.isCollectingOrCompleted()
            val dbLang = dbCoinsMap[item.serverObjectId]
            OfficialSetCoinItemUi(
                serverObjectId = item.serverObjectId,
                image = if (dbLang != null) {
                    ImageSourceFactory.fromServerPath(
                        when (side) {
                            OfficialSetCoinSide.OBVERSE -> dbLang.obverseImage
                            OfficialSetCoinSide.REVERSE -> dbLang.reverseImage
                        },
                    ) ?: ImageSource.NoImage
                } else {
                    ImageSource.NoImage
                },
                name = item.name ?: "",
                isSelectable = isCollectingOrCompleted,
                status =
                    when {
                        // The order of these checks matters: a coin missing from the lookup shows
                        // LOADING even if it is already collected.
                        dbLang == null -> OfficialSetCoinItemUi.Status.LOADING
                        !isCollectingOrCompleted -> OfficialSetCoinItemUi.Status.NOT_COLLECTING_PREVIEW
                        coinInCollectionIdsSet.contains(item.serverObjectId) -> OfficialSetCoinItemUi.Status.ADDED
                        else -> OfficialSetCoinItemUi.Status.CAN_BE_ADDED
                    },
            )
        }
    }
    // The official set screen's members (TalriFenFragment and the coroutines beside it)
    internal val contentRepository get() = talriFenContentRepository
    /**
     * Internal accessors used by the package-level functions that take this view model.
     */
    internal val mutableUiState get() = _uiState

    /** Starting to collect is premium: a user without it gets the paywall and the set stays as it is. */
    fun onStartCollectingClicked() {
        // The tap is tracked before the premium check, so it counts for free users as well.
        trackerTalriFenAnalyticEvents.trackStartCollectingTap(ITalriFenAnalyticEventsTracker.CollectingFrom.OFFICIAL_SET)
        if (premiumStateRepository.isPremium()) {
            viewModelScope.launch { explore.ui.official_set.startCollectingSet(this@TalriFenViewModel) }
        } else {
            showPaywall(PaywallEvent(SubscriptionSource.OFFICIAL_SET_LIMIT, null))
        }
    }

    /** After a confirmed purchase from this screen's paywall: collecting starts once the user is premium. */
    fun launchPurchaseCheck() {
        // Does nothing while premium is still false.
        if (premiumStateRepository.isPremium()) viewModelScope.launch { explore.ui.official_set.startCollectingSet(this@TalriFenViewModel) }
    }

    /** A coin added from the set (the coin user data screen answered OK). */
    fun onCoinUserDataResult(status: String) {
        // Any status other than "result_ok" is ignored.
        if (status == "result_ok") viewModelScope.launch { coinAddedToCollection(this@TalriFenViewModel) }
    }

    /**
     * Delegates to the package-level function of the same name.
     */
    suspend fun checkSetCompleted() = explore.ui.official_set.checkSetCompleted(this)

    private companion object {
        private const val KEY_OFFICIAL_SET_VIEW = "TalriFenView"
    }

    /**
     * Bundles the three combined inputs for one emission.
     */
    private data class TalriFenData(
        val content: TalriFenContent,
        val coinInCollectionIdsSet: Set<String>,
        val isPremium: Boolean,
    )
}
