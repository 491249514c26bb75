/*
 * Builds the home tab's screen state as flows and turns the tab's taps into navigation, paywall
 * and analytics calls. Each list or board combines repository flows with the preferred currency,
 * premium state or unit settings and maps them into UI items. stateIn with SharingStarted.Eagerly
 * starts collecting in viewModelScope when the view model is built, so the screen sees placeholder
 * values (loading rows, empty texts) until every combined source has emitted. Click handlers first
 * track an analytics event where they have one, then call navigate or showPaywall or hand off to
 * the TabState. The two hint flows come from their interactors, and only the scroll hint is marked
 * shown from here.
 */
package app.home

import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import chat.hint.ChatbotIntroHintInteractor
import app.coin.model.CoinCollectionState
import app.coins.status.CoinsStatusBoardDataUi
import h6.CoinCollectionsRepository
import app.navigation2.CurrencyFormatter
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation2.UnitValueFactory
import app.navigation3.ImageSource
import app.navigation3.UiText
import app.currency.PreferredCurrencyInteractor
import app.explore.content.ExploreContentItem
import app.explore.data.ExploreContentRepository
import repository.PopularCoinsRepository
import app.home2.HomeTabScrollHintInteractor
import app.solnevex.SolneVexRepository
import app.price.SolneVex
import repository.CoinInCollectionRepository
import repository.PremiumStateRepository
import repository.UserSettingsRepository
import app.tab.TabState
import app.ui.ListEntry
import app.ui.SolneVexUi
import app.ui.TalriFenItemUi
import app.ui.SetListItemUi
import coin.explore.talrifen.TalriFenContentRepository
import coin.identifier.app.R
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker
import coin.identifier.core.data.model.metal.MetalType
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.explore.data.model.ExploreContentType
import coin.identifier.features.explore.data.model.OfficialSetStatus
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.chatbot.route.ChatBotChatRoute
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import mainroutes.MetalPriceInfoDialogRoute
import paywall.PaywallEvent
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import route.identification.CaptureCoinsRoute
import androidx.navigation.Navigator
import coin.identifier.core.navigation.route.search.SearchCoinSource
import searchroutes.SearchCoinsRoute

/**
 * Property initializers below run during construction and read these dependencies at once, so
 * every injected repository and interactor must be usable before the view model exists.
 */
class HomeTabViewModel(
    val mainTabActionsInteractor: TabState,
    val chatbotIntroHintInteractor: ChatbotIntroHintInteractor,
    val homeTabScrollAnimationHintInteractor: HomeTabScrollHintInteractor,
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val talriFenContentRepository: TalriFenContentRepository,
    private val coinInCollectionRepository: CoinInCollectionRepository,
    val solneVexRepository: SolneVexRepository,
    private val exploreContentRepository: ExploreContentRepository,
    private val popularCoinsRepository: PopularCoinsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val premiumStateRepository: PremiumStateRepository,
    private val trackerMainTabsAnalyticEvents: IMainTabsAnalyticEventsTracker,
    private val trackerExploreAnalyticEvents: IExploreAnalyticEventsTracker,
    private val trackerTalriFenAnalyticEvents: ITalriFenAnalyticEventsTracker,
    private val trackerChatBotAnalyticEvents: IChatBotAnalyticEventsTracker,
) : BaseViewModel() {


    /**
     * Read once at construction; showChatBotIntroEvent returns this same flow object.
     */
    val chatbotIntroHintState = chatbotIntroHintInteractor.hintState()

    /**
     * Read once at construction; scrollToChatBotEvent and the guard in scrollToChatBotAction both
     * use this same flow.
     */
    val homeTabScrollAnimationHintState = homeTabScrollAnimationHintInteractor.observeHint()

    /**
     * Only User collections count, and deleted coins are dropped before any totals; flatten does
     * not remove duplicates, so a coin held in two collections counts twice. Until both sources
     * emit, the board shows the placeholder built from CoinsStatusBoardDataUi(0).
     */
    val statusBoard = combine(
        coinCollectionsRepository.getCollectionItems(),
        preferredCurrencyInteractor.observePreferredCurrency()
    ) { collections, currency ->

        val coins = collections.filterIsInstance<CoinCollectionState.User>()
            .map { it.coins }
            .flatten()
            .filterNot { it.isDeleted }

        // Sums each coin's maximum price, with 0.0 for a missing price, before conversion. For
        // example, maxima 2.5, null and 4.0 give 6.5, and a rate of 1.2 turns that into 7.8,
        // formatted without a symbol because the code is passed separately.
        val avgPricePreferred = coins.sumOf {
            (it.coinInfo?.price?.max ?: 0.0)
        }

        // Counts distinct non-null issuers. For example, issuers A, A and null give 1.
        val countriesCount = coins.mapNotNull { it.coinInfo?.issuer }.toSet().size

        CoinsStatusBoardDataUi(
            totalCoinsCount = coins.size,
            totalAvgPrice = UiTextResolver.ofNullableText(
                text = CurrencyFormatter.formatCurrencyWithoutSymbol(
                    currency.code,
                    avgPricePreferred * currency.rate
                )
            ),
            totalCountriesCount = countriesCount,
            currencyCode = currency.code
        )

    }.stateIn(viewModelScope, SharingStarted.Eagerly, CoinsStatusBoardDataUi(0))

    /**
     * Items without info are dropped, and a missing max price leaves the price text null. An empty
     * result, including one where no item has info, falls back to the same ten loading rows
     * (indexes 0 to 9) as the initial value, so an empty source looks like loading.
     */
    val popularCoins = combine(
        popularCoinsRepository.observePopularCoins(),
        preferredCurrencyInteractor.observePreferredCurrency()
    ) { items, currency ->
        items.mapNotNull { item ->
            item.info?.let { info ->
                SetListItemUi.Item(
                    serverObjectId = item.serverObjectId,
                    name = UiTextResolver.ofNullableText(info.name),
                    avgPrice = UiTextResolver.ofNullableText(
                        info.price?.max?.let {
                            // Unlike the status board, the raw max price goes to the formatter
                            // together with the whole currency rather than being multiplied by its
                            // rate here.
                            CurrencyFormatter.formatPreferredCurrency(
                                value = it,
                                preferredCurrency = currency
                            )
                        }
                    ),
                    image = ImageSourceFactory.fromImagePath(info.obverseImage)
                )
            }
        }.ifEmpty { List(10) { SetListItemUi.LoadingItem(it) } }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        List(10) { SetListItemUi.LoadingItem(it) }
    )

    /**
     * Re-emits whenever the sets, the user's collected coins or the premium state change.
     */
    val officialSets = combine(
        talriFenContentRepository.observeAllContents(),
        coinInCollectionRepository.getCollections().map {
            // Collapses the non-deleted coins into a set of server IDs, so a coin held twice is
            // counted once per set and lookups stay cheap.
            it.filterNot { it.isDeleted }.map { it.coinServerObjectId }.toSet()
        },
        premiumStateRepository.observePremiumState()
    ) { sets, collectedIds, isPremium ->
        sets.map { set ->
            val status = if (isPremium) set.status else OfficialSetStatus.NOT_COLLECTING

            // Non-premium users always get NOT_COLLECTING, so their count is always 0, even for
            // coins they own.
            val collectedCoins =
                if (status.isCollectingOrCompleted()) {
                    // For example, a set of 5 coins with 3 of their IDs collected yields 3, shown
                    // as the subtitle arguments 3 and 5.
                    set.coins.count { coin -> collectedIds.contains(coin.serverObjectId) }
                } else {
                    // A set that is neither collecting nor completed reports 0 collected coins.
                    0
                }

            // The subtitle and the counts use the same two numbers, so the text and the progress
            // values cannot disagree.
            TalriFenItemUi(
                contentId = set.contentId,
                preview = ImageSourceFactory.fromImagePath(set.previewImage),
                name = set.title,
                coinsInfoText = UiTextResolver.resWithArgs(
                    R.string.official_coin_set_item_subtitle,
                    collectedCoins,
                    set.coins.size
                ),
                addedCoinsCount = collectedCoins,
                totalCoinsCount = set.coins.size,
                status = status,
                isLoading = false
            )
        }.ifEmpty {
            // An empty set list shows six loading cards with IDs "0" to "5", identical to the
            // initial value.
            List(6) {
                TalriFenItemUi(
                    contentId = it.toString(),
                    preview = ImageSource.NoImage,
                    name = "",
                    coinsInfoText = UiText.Empty,
                    addedCoinsCount = 0,
                    totalCoinsCount = 0,
                    status = OfficialSetStatus.NOT_COLLECTING,
                    isLoading = true
                )
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        List(6) {
            // The same six loading cards are the initial value, so the first frame matches the
            // empty-source case.
            TalriFenItemUi(
                contentId = it.toString(),
                preview = ImageSource.NoImage,
                name = "",
                coinsInfoText = UiText.Empty,
                addedCoinsCount = 0,
                totalCoinsCount = 0,
                status = OfficialSetStatus.NOT_COLLECTING,
                isLoading = true
            )
        }
    )

    /**
     * Always emits one entry per MetalType in enum order, even when the repository has no price
     * for a type.
     */
    val solneVexItems: StateFlow<List<SolneVexUi>> = combine(
        solneVexRepository.observeSolneVexInfo(MetalType.entries),
        userSettingsRepository.measureUnitsFlow(),
        preferredCurrencyInteractor.observePreferredCurrency()
    ) { prices, unitSystem, selectedCurrency ->
        val priceByType: Map<MetalType, SolneVex?> = prices.associateBy { it.type }

        // associateBy keeps the last price for a type that appears more than once.
        MetalType.entries.map { type ->
            val price: SolneVex? = priceByType[type]

            // A type with no price shows "-" instead.
            val priceText: String? = price?.let {
                // The value comes from the price and the user's unit system; the result's metric
                // flag decides whether a conversion is needed.
                val formattedValue = UnitValueFactory.create(
                    unitSystem = unitSystem,
                    value = it.price
                ).let {
                    // Non-metric prices are shown per troy ounce (31.1035 g)
                    val valueInUnits = if (it.metric)
                        it.value.toDouble()
                    else
                        it.value.toDouble() * 31.1035

                    // The converted number is formatted in the selected currency, and only the
                    // formatted string is kept.
                    it.format(valueInUnits) { value ->
                        CurrencyFormatter.formatPreferredCurrency(value, selectedCurrency)
                    }.formatted
                }

                return@let formattedValue
            }

            SolneVexUi(
                type = type,
                measureUnit = UiText.ResText(
                    if (unitSystem.isMetric()) {
                        // The unit label follows the settings' unit system, while the value
                        // conversion above follows the unit value's own metric flag.
                        R.string.pricing_unit_gram
                    } else {
                        R.string.pricing_unit_oz
                    }
                ),
                price = UiTextResolver.ofNullableText(priceText ?: "-")
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = MetalType.entries.map {
            // Before the first emission every metal is listed with empty unit and price texts, so
            // the row count is stable from the first frame.
            SolneVexUi(
                type = it,
                measureUnit = UiText.Empty,
                price = UiText.Empty
            )
        }
    )

    /**
     * Requests up to 4 daily insight items.
     */
    val exploreDailyInsights =
        exploreContentRepository.observeContentByType(
            4,
            ExploreContentType.DAILY_INSIGHT
        )
            .map { items ->
                items.mapIndexedNotNull { index, item ->
                    val priorityItem = item.isNew && index == 0
                    // Blog videos are dropped, so the list can hold fewer entries than were
                    // fetched.
                    when (item.contentType) {
                        ExploreContentType.BLOG_VIDEO -> {
                            null
                        }

                        // The New label goes only to a new item at index 0 of the unfiltered list;
                        // if that item is a blog video, no entry gets the label.
                        ExploreContentType.DAILY_INSIGHT -> {
                            ListEntry.Item(
                                ExploreContentItem.DailyInsight(
                                    contentId = item.contentId,
                                    contentImage = ImageSourceFactory.fromImagePath(item.image),
                                    contentName = UiTextResolver.ofNullableText(item.title),
                                    hasNewLabel = priorityItem
                                )
                            )
                        }
                    }
                }.let { entries ->
                    // A non-empty list ends with the footer entry
                    if (entries.isNotEmpty()) entries + listOf(ListEntry.ReadMore) else emptyList()
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyList()
            )

    // home: the screen's members (HomeTabFragment and its click functions).

    val exploreAnalyticEvents get() = trackerExploreAnalyticEvents
    /**
     * Plain aliases: each getter returns the same object as its source property.
     */
    val talriFenAnalyticEvents get() = trackerTalriFenAnalyticEvents

    /**
     * The board, metal price and suggestion aliases expose the eager flows above, not fresh
     * copies.
     */
    val coinsStatusBoard get() = statusBoard
    val metalPrices get() = solneVexItems
    val exploreSuggestions get() = exploreDailyInsights

    /**
     * True while the chat bot intro hint is to be shown: the hint's visible state, which the main screen's prompt chain
     * (checkShowingHint) turns on and the shown hint (onHintShown) turns off.
     */
    val showChatBotIntroEvent: StateFlow<Boolean> get() = chatbotIntroHintState

    /**
     * True while the tab is to scroll down to the chat bot entry once (the scroll hint): the hint's visible state, which
     * the main screen's prompt chain (checkShowingHint) turns on and the shown hint (updateState) turns off.
     */
    val scrollToChatBotEvent: StateFlow<Boolean> get() = homeTabScrollAnimationHintState

    /** The scroll hint ran (or the user scrolled by hand): it is not shown again. */
    fun scrollToChatBotAction() {
        // When the hint is not visible, nothing is launched, so repeated scroll events after the
        // hint is cleared cost nothing.
        if (!homeTabScrollAnimationHintState.value) return
        // Marking the hint shown runs in a coroutine, so the flow turns false only after that call
        // completes; a scroll in between can launch it again.
        viewModelScope.launch { onScrollAnimationHintShownAction() }
    }

    /**
     * A manual scroll clears the hint the same way the finished animation does.
     */
    fun onUserScrolled() = scrollToChatBotAction()

    fun onMetalPriceClickAction() {
        // Tracking comes before navigation, so the tap is logged even if navigation does nothing.
        trackerMainTabsAnalyticEvents.onMeltPriceBoardInfoTapped()
        navigate(MetalPriceInfoDialogRoute)
    }

    /**
     * Opens capture from the main source with no extra argument; unlike search, no tap is tracked.
     */
    fun onIdentifyClickAction() = navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN, null))

    /** The search bar: the tap is tracked, then the search opens with the bar as its shared element ([extras]). */
    fun onSearchClickAction(extras: Navigator.Extras) {
        trackerMainTabsAnalyticEvents.onSearchTapped()
        // The extras are passed through unchanged, so the caller owns the shared-element setup.
        navigate(SearchCoinsRoute(SearchCoinSource.MAIN, null), extras = extras)
    }

    /** The capture mode banner leads to the camera as well (the capture screen holds the modes). */
    fun modeBannerClickAction() = onIdentifyClickAction()

    /**
     * Opens the paywall with the MAIN source, the same call used for every subscription banner tap
     * here.
     */
    fun onSubsBannerClickAction() = showPaywall(PaywallEvent(SubscriptionSource.MAIN, null))

    /**
     * A daily insight tap opens the Explore tab rather than the tapped item and is tracked as a
     * see-all open.
     */
    fun onDailyInsightClickAction() = navigateToExploreAction()

    fun navigateToExploreAction() {
        // The event is always tagged MAIN_SEE_ALL, whichever of the two entry points called this.
        trackerExploreAnalyticEvents.trackExploreOpened(IExploreAnalyticEventsTracker.OpenExploreTabFrom.MAIN_SEE_ALL)
        // Switches tabs through the shared TabState instead of navigating, so the main tab host
        // handles the change.
        mainTabActionsInteractor.openExploreTab()
    }

    /** The chat button: a premium user opens the chat, others the paywall (CHATBOT_LIMIT; a purchase there opens the chat). */
    fun navigateExploreChatBotAction() {
        // Tracked before the premium check, so both the chat and the paywall outcomes are logged.
        trackerChatBotAnalyticEvents.logChatBotButtonTapped(IChatBotAnalyticEventsTracker.OpenFrom.HOME)
        // The premium state is read at tap time, so a purchase made earlier in the session takes
        // effect on the next tap.
        if (premiumStateRepository.isPremium()) navigate(ChatBotChatRoute(ChatBotSource.HOME, null))
        else showPaywall(PaywallEvent(SubscriptionSource.CHATBOT_LIMIT, null))
    }
}
