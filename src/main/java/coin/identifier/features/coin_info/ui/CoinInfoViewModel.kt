/*
 * Backs the coin info screen. It reads CoinInfoRoute from saved state, loads the full coin once in
 * init, and publishes the result or error through contentState. It then rebuilds the profile item
 * list in userDataState every time the collection-entry flow emits a value. The toggle and
 * expanded flags live in saved state and are read only while a list is built. Unit system,
 * preferred currency and similar-coin lists are cached in private vars after their first load, so
 * later builds reuse them. Navigation, the paywall and snack bars go through BaseViewModel's
 * navigate and showPaywall and through singleEventHandler.
 */
package coin.identifier.features.coin_info.ui

import base.BaseViewModel
import base.SnackBarHolder
import app.coin.model.CoinFull
import app.coin.model.CoinInCollectionWithUserData
import app.coin.model.CoinShort
import app.coininfo.repository.CoinInfoRepository
import app.coininfo.ui.CoinProfileStateUi as CoinProfileState
import app.coin.interactor.CoinCollectionsLimitsInteractor
import app.currency.PreferredCurrencyInteractor
import app.navigation2.ImageSourceFactory
import app.navigation2.asStateFlow
import repository.CoinInCollectionRepository
import repository.LangRepository
import content.OfficialSetShortContentRepository as TalriFenShortContentRepository
import repository.PremiumStateRepository
import repository.ShortCoinInfoRepository
import repository.UserSettingsRepository
import androidx.navigation.toRoute
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import billing.model.TalriFenShortContent
import billing.model.PreferredCurrency
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import routes.CoinUserDataRoute
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.route.CoinInfoRoute
import app.chatbot.route.ChatBotChatRoute
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.model.SnackBarMessageUi
import kotlinx.coroutines.delay
import paywall.PaywallEvent

class CoinInfoViewModel(
        savedState: SavedStateHandle,
        private val coinInfoRepository: CoinInfoRepository,
        private val shortCoinInfoRepository: ShortCoinInfoRepository,
        private val coinInCollectionRepository: CoinInCollectionRepository,
        private val talriFenShortContentRepository: TalriFenShortContentRepository,
        private val userSettingsRepository: UserSettingsRepository,
        private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
        private val langRepository: LangRepository,
        private val premiumStateRepository: PremiumStateRepository,
        private val coinCollectionsLimitsInteractor: CoinCollectionsLimitsInteractor,
        private val trackerCoinInfoAnalyticEvents: ICoinInfoAnalyticEventTracker,
        private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
): BaseViewModel() {
    /**
     * onActionResult posts the COIN_ADDED_TO_COLLECTION message here; it is public so the UI side
     * can reach it.
     */
    val singleEventHandler = SnackBarHolder()

    /**
     * Decoded from the saved-state arguments. Its ids, source and collectionIdToAdd drive loading,
     * analytics and both navigation actions.
     */
    val screenState: CoinInfoRoute = savedState.toRoute()
    /**
     * Only the current value is read, inside buildProfileItems. A change therefore appears only
     * when the next profile list is built. The same holds for the two flags below.
     */
    private val userDataSelected: MutableStateFlow<Boolean> = savedState.asStateFlow(
        viewModelScope, "USER_DATA_SELECTED", true
    )
    private val notesExpanded: MutableStateFlow<Boolean> = savedState.asStateFlow(
        viewModelScope, "USER_NOTES_EXPANDED_STATE", false
    )
    private val factsExpanded: MutableStateFlow<Boolean> = savedState.asStateFlow(
        viewModelScope, "FACTS_EXPANDED_STATE", false
    )

    /**
     * Null means not loaded yet. Once set, the first list is returned for the rest of the
     * ViewModel's life, whatever ids or lang later calls pass.
     */
    private var cachedShortContents: List<CoinShort>? = null
    private var unitSystem: UnitSystem? = null
    private var cachedPreferredCurrency: PreferredCurrency? = null
    /**
     * With a local id, each repository emission becomes Value(entry). Without one, a single
     * Value(null) is emitted. Sharing is Eager and starts from Idle, so collectors filter for
     * Value to skip that placeholder. Example: no local id gives Idle then Value(null), so init's
     * first() yields null and one profile list is built.
     */
    val coinInCollection = (screenState.coinInCollectionLocalId?.let {
        coinInCollectionRepository.getCollection(it).map { user ->
            CoinInfoUiState.Value(user)
        }
    } ?: flowOf(CoinInfoUiState.Value(null)) ).stateIn(
        viewModelScope, SharingStarted.Eagerly, CoinInfoUiState.Idle
    )

    /**
     * Starts as Loading and is replaced exactly once in init, by Content or by Error.
     */
    private val mutableContentState = MutableStateFlow<CoinInfoState>(CoinInfoState.Loading)
    val contentState = mutableContentState.asStateFlow()

    private val mutableUserDataState = MutableStateFlow(CoinProfileState())
    val userDataState = mutableUserDataState.asStateFlow()

    /**
     * Written once in init with the result of getShortContentByCoinId for the route's coin id.
     */
    private val mutableTalriFenState = MutableStateFlow<TalriFenShortContent?>(null)

    init {
        // The screen view is tracked only once per saved state
        if (savedState.get<Boolean>("VIEW_COIN_INFO_SCREEN") != true) {
            savedState["VIEW_COIN_INFO_SCREEN"] = true
            // The when has no else branch, so the compiler requires one branch per CoinInfoSource.
            // A new source must be mapped here.
            val mode = when (screenState.source) {
                CoinInfoSource.COLLECTIONS -> ICoinInfoAnalyticEventTracker.ViewCoinInfoMode
                    .COLLECTIONS
                CoinInfoSource.SIMILAR_COIN -> ICoinInfoAnalyticEventTracker.ViewCoinInfoMode
                    .SIMILAR_COIN
                CoinInfoSource.SEARCH -> ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.SEARCH
                CoinInfoSource.TOP_COINS -> ICoinInfoAnalyticEventTracker.ViewCoinInfoMode
                    .TOP_COINS
                CoinInfoSource.OFFICIAL_SET -> ICoinInfoAnalyticEventTracker.ViewCoinInfoMode
                    .OFFICIAL_SET
            }
            trackerCoinInfoAnalyticEvents.trackViewCoinInfo(mode)
        }

        viewModelScope.launch {
            // A one-off snapshot of the current language. A later language change does not reload
            // the coin.
            val lang = langRepository.getLangFlow().value
            // On success this suspends on the first Value of coinInCollection, so it waits until
            // the collection flow leaves Idle. The user's own obverse and reverse images take
            // priority over the server ones when present.
            val contentState = coinInfoRepository.getCoinFull(screenState.coinServerObjectId, lang)
                .fold(
                    onSuccess = { coinInfo ->
                        val coinInCollection = coinInCollection
                            .filterIsInstance<CoinInfoUiState.Value>()
                            .first().coinInCollection
                        val userData = coinInCollection?.userData

                        CoinInfoState.Content(
                            coinUserName = userData?.name,
                            images = CoinInfoImagesState.InfoImages(
                                obverseImage = ImageSourceFactory.fromServerPath(
                                    coinInCollection?.userObverseImage
                                        ?: coinInfo.obverseImage
                                ),
                                reverseImage = ImageSourceFactory.fromServerPath(
                                    coinInCollection?.userReverseImage
                                        ?: coinInfo.reverseImage
                                )
                            ),
                            coinInfo = coinInfo
                        )
                    },
                    onFailure = { exception ->
                        CoinInfoState.Error(exception)
                    }
                )
            // Set before the short-content lookup, so the screen can show the coin without waiting
            // for it.
            mutableContentState.value = contentState

            // Requested even when the coin load failed.
            val talriFen = talriFenShortContentRepository.getShortContentByCoinId(
                screenState.coinServerObjectId
            )
            mutableTalriFenState.value = talriFen

            var profileBuild: Job? = null
            // If the coin load failed, every emission returns early, so userDataState keeps its
            // initial empty CoinProfileState.
            coinInCollection.filterIsInstance<CoinInfoUiState.Value>().collect {
                // This is the local load result captured above, not the public contentState flow.
                val contentState = contentState as? CoinInfoState.Content ?: return@collect
                // Each build runs in its own coroutine, so the collector does not wait on the
                // suspending loads before taking the next emission. An unfinished earlier build is
                // cancelled so it cannot replace a newer list.
                profileBuild?.cancel()
                profileBuild = viewModelScope.launch {
                    val items = buildProfileItems(
                        coinInfo = contentState.coinInfo,
                        coinInCollection = it.coinInCollection,
                        talriFen = talriFen
                    )
                    mutableUserDataState.value = CoinProfileState(profileItems = items)
                }
            }
        }
    }

    /**
     * The header is always first. With a collection entry, a ProfileToggle follows, then either
     * the user-data item or the coin content. Example: an entry with the toggle off gives header,
     * ProfileToggle(false), then the items from buildContent. Without an entry, the toggle is
     * skipped and the content follows the header.
     */
    private suspend fun buildProfileItems(
        coinInfo: CoinFull,
        coinInCollection: CoinInCollectionWithUserData?,
        talriFen: TalriFenShortContent?,
    ): List<CoinInfoItem> {
        val result: MutableList<CoinInfoItem> = mutableListOf()
        result += buildHeader(coinInfo, coinInCollection, false)

        if (coinInCollection != null) {
            val isUserDataSelected = userDataSelected.value
            result += CoinInfoItem.ProfileToggle(isUserDataSelected)
            if (isUserDataSelected) {
                result += buildUserDataItem(coinInCollection)
            } else {
                result += buildContent(coinInfo, talriFen)
            }
        } else {
            result += buildContent(coinInfo, talriFen)
        }

        return result
    }

    /**
     * EmptyUserData is returned when userData is null or every field is unset. Example: no market
     * value, year or grade, a blank note and an empty photo list all count as empty. A missing
     * currency code falls back to PreferredCurrency.DEFAULT.code.
     */
    private fun buildUserDataItem(coinInCollection: CoinInCollectionWithUserData): CoinInfoItem {
        val userData = coinInCollection.userData ?: return CoinInfoItem.EmptyUserData
        val marketValue = userData.marketValue
        val userImages = coinInCollection.userPhotos
        val coinGrade = userData.grade
        val coinNote = userData.note
        val isEmptyUserData = marketValue == null && userData.year == null && coinGrade == null &&
                coinNote.isNullOrBlank() && userImages.isNullOrEmpty()
        return if (isEmptyUserData)  {
            CoinInfoItem.EmptyUserData
        } else {
            CoinInfoItem.UserData(
                marketValue = marketValue,
                currencyCode = userData.marketValueCurrencyCode
                ?: PreferredCurrency.DEFAULT.code,
                year = userData.year,
                grade = coinGrade,
                photos = userImages?.map { ImageSourceFactory.fromImagePath(it) } ?: emptyList(),
                note = coinNote,
                isNotesExpanded = notesExpanded.value
            )
        }
    }

    /**
     * Calls the loaders one after another: unit system, currency, premium state, then similar
     * coins. After the first build, the cached loaders return at once. The feedback prompt is
     * always passed as null from here.
     */
    suspend fun buildContent(
        coinInfo: CoinFull,
        talriFen: TalriFenShortContent?,
    ): List<CoinInfoItem> {
        return buildItems(
            coinInfo = coinInfo,
            unitSystem = loadUnitSystem(),
            preferredCurrency = loadPreferredCurrency(),
            isPremium = premiumStateRepository.isPremium(),
            talriFenShort = talriFen,
            feedbackPrompt = null,
            factsExpanded = factsExpanded.value,
            similarCoins = loadShortContents(coinInfo.similarCoins, coinInfo.lang)
        )
    }

    /**
     * Does nothing when the route carries no local id, because there is no stored entry to edit.
     */
    fun onEditClick() {
        val coinLocalId = screenState.coinInCollectionLocalId ?: return
        navigate(CoinUserDataRoute(
            mode = CoinUserDataMode.EDIT,
            coinServerObjectId = screenState.coinServerObjectId,
            coinInCollectionLocalId = coinLocalId
        ))
    }

    /**
     * Always opens in ADD mode, tagged with the COIN_INFO source. The target collection comes
     * straight from the route.
     */
    fun onAddClick() {
        navigate(CoinUserDataRoute(
            mode = CoinUserDataMode.ADD,
            source = AddCoinSource.COIN_INFO,
            coinServerObjectId = screenState.coinServerObjectId,
            collectionIdToAdd = screenState.collectionIdToAdd
        ))
    }

    /**
     * The first call asks the interactor, and every later call returns the cached value.
     */
    suspend fun loadPreferredCurrency(): PreferredCurrency {
        cachedPreferredCurrency?.let { return it }

        val preferredCurrency = preferredCurrencyInteractor.getPreferredCurrency()
        cachedPreferredCurrency = preferredCurrency

        return preferredCurrency
    }

    /**
     * Null or empty ids return before the cache is checked and are not cached. A repository
     * failure becomes an empty list, and that empty list is cached, so later calls do not retry.
     */
    suspend fun loadShortContents(ids: List<String>?, lang: Lang): List<CoinShort> {
        if (ids.isNullOrEmpty()) return emptyList()
        cachedShortContents?.let { return it }

        val result = shortCoinInfoRepository.getShortCoinInfos(ids, lang).getOrElse { emptyList() }
        cachedShortContents = result

        return result
    }

    /**
     * Loaded from user settings on first use, then served from the field.
     */
    suspend fun loadUnitSystem(): UnitSystem {
        unitSystem?.let { return it }

        val result = userSettingsRepository.getMeasureUnits()
        unitSystem = result

        return result
    }

    // coininfo: members the fragment calls, written from their callers.
    fun onChatBotClick() {
        // The tap is logged before navigating. COIN_INFO is used both as the analytics origin and
        // as the chat route's source.
        trackerChatBotAnalyticEvents.logChatBotButtonTapped(IChatBotAnalyticEventsTracker.OpenFrom.COIN_INFO)
        navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
    }

    /** The coin screen's result ("result_ok" once the coin was added): the snack bar after a short pause. */
    fun onActionResult(result: String) {
        // Any other result string is ignored.
        if (result != "result_ok") return
        viewModelScope.launch {
            // Runs in viewModelScope, so the pending snack bar is dropped if the ViewModel is
            // cleared within the 600 ms pause.
            delay(600L)
            singleEventHandler.showSnackBar(SnackBarMessageUi.COIN_ADDED_TO_COLLECTION)
        }
    }

    /**
     * Opens the paywall tagged with the COIN_INFO subscription source, passing null as the event's
     * second argument.
     */
    fun onFloatingSubscriptionBannerClicked() = showPaywall(PaywallEvent(SubscriptionSource.COIN_INFO, null))
}
