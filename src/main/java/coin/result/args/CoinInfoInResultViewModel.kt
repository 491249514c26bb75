/*
 * Loads one coin's full record by server id, publishes it as the screen state and then builds the
 * list of profile items shown under it. The init block fetches the coin and sets Content or Error.
 * Only on Content does it read units, currency and short content. It then combines the premium
 * flow with the saved feedback prompt, so the item list is rebuilt whenever either changes. The
 * feedback handlers only change the prompt state, and that change reaches itemsState through the
 * same combine.
 */
package coin.result.args

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.coininfo.repository.CoinInfoRepository
import app.coininfo.ui.CoinProfileStateUi as CoinProfileState
import app.currency.PreferredCurrencyInteractor
import app.feedback2.UserFeedbackRepository
import app.navigation2.ImageSourceFactory
import app.navigation2.asStateFlow
import billing.model.TalriFenShortContent
import billing.model.PreferredCurrency
import app.coin.model.CoinFull
import app.coin.model.CoinShort
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.features.coin_info.ui.CoinInfoImagesState
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.CoinInfoState
import coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker
import coin.identifier.features.coin_info.ui.buildHeader
import coin.identifier.features.coin_info.ui.buildItems
import repository.LangRepository
import content.OfficialSetShortContentRepository
import repository.PremiumStateRepository
import repository.ShortCoinInfoRepository
import repository.UserSettingsRepository
import base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CoinInfoInResultViewModel(
    val args: CoinInfoInResultArgs,
    savedState: SavedStateHandle,
    private val coinInfoRepository: CoinInfoRepository,
    private val shortCoinInfoRepository: ShortCoinInfoRepository,
    private val talriFenShortContentRepository: OfficialSetShortContentRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val userFeedbackRepository: UserFeedbackRepository,
    private val langRepository: LangRepository,
    private val trackerCoinInfoAnalyticEvents: ICoinInfoAnalyticEventTracker,
) : BaseViewModel() {

    companion object {
        /**
         * Saved-state key that marks the view event as already sent, so a view model recreated
         * from the same saved state does not track the screen again.
         */
        private const val TRACK_VIEW_SCREEN =
            "VIEW_RESULT_INFO_SCREEN"
    }

    private val coinInfoMutableState =
        MutableStateFlow<CoinInfoState>(CoinInfoState.Loading)

    val coinInfoState = coinInfoMutableState.asStateFlow()

    private val itemsMutableState =
        MutableStateFlow(CoinProfileState())

    val itemsState = itemsMutableState.asStateFlow()

    /**
     * Kept in SavedStateHandle under a fixed key. It starts as null when opened from history,
     * which means no prompt item, and as IntroQuestion otherwise.
     */
    private val userFeedbackState =
        savedState.asStateFlow<CoinInfoItem.FeedbackPrompt?>(
            viewModelScope,
            "USER_FEEDBACK",
            if (args.fromHistory) {
                null
            } else {
                CoinInfoItem.FeedbackPrompt.IntroQuestion
            }
        )

    /**
     * Read as a snapshot on each rebuild in buildItems rather than combined, so a change to it
     * alone does not trigger a rebuild.
     */
    private val factsExpandedState =
        savedState.asStateFlow(
            viewModelScope,
            "FACTS_EXPANDED_STATE",
            false
        )

    init {
        // The comparison with true covers both null on first creation and false, and the flag is
        // set before tracking.
        if (savedState.get<Boolean?>(TRACK_VIEW_SCREEN) != true) {
            savedState[TRACK_VIEW_SCREEN] = true
            trackerCoinInfoAnalyticEvents.trackViewCoinInfo(
                if (args.fromHistory) {
                    ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.SNAP_HISTORY
                } else {
                    ICoinInfoAnalyticEventTracker.ViewCoinInfoMode.CAROUSEL
                }
            )
        }

        viewModelScope.launch {
            // Takes the language value once, so a later language change does not reload this
            // screen.
            val lang = langRepository.getLangFlow().value

            // The Result is folded into either a Content state or an Error state carrying the
            // throwable.
            val stateStep1 =
                coinInfoRepository.getCoinFull(
                    serverObjectId = args.serverObjectId,
                    lang = lang,
                ).fold(
                    onSuccess = {
                        CoinInfoState.Content(
                            coinUserName = null,
                            images = CoinInfoImagesState.InfoResultImages(
                                obverseImage = ImageSourceFactory.fromServerPath(it.obverseImage),
                                reverseImage = ImageSourceFactory.fromServerPath(it.reverseImage),
                                userImage = args.localUserCoinSideImage
                            ),
                            coinInfo = it,
                        )
                    },
                    onFailure = {
                        CoinInfoState.Error(error = it)
                    }
                )

            coinInfoMutableState.value = stateStep1

            // On Error the coroutine ends here, and itemsState keeps its empty default
            // CoinProfileState.
            if (stateStep1 !is CoinInfoState.Content) return@launch

            val unitSystem = userSettingsRepository.getMeasureUnits()

            val preferredCurrency = preferredCurrencyInteractor.getPreferredCurrency()

            // Fetched once, outside the combine, so every rebuild reuses the same short content,
            // units and currency.
            val talriFen =
                talriFenShortContentRepository.getShortContentByCoinId(
                    coinId = stateStep1.coinInfo.serverObjectId,
                )

            val premiumFlow = premiumStateRepository.observePremiumState()

            // Emits only after both flows have a value, and each emission replaces the whole item
            // list. collect suspends for the life of viewModelScope.
            combine(
                flow = premiumFlow,
                flow2 = userFeedbackState
            ) { isBelriLia, feedbackPrompt ->
                itemsMutableState.value = CoinProfileState(
                    profileItems = buildItems(
                        coin = stateStep1.coinInfo,
                        isBelriLia = isBelriLia,
                        talriFen = talriFen,
                        userFeedback = feedbackPrompt,
                        unitSystem = unitSystem,
                        preferredCurrency = preferredCurrency,
                        lang = lang
                    )
                )
            }.collect()
        }
    }

    /**
     * The prompt is not changed right away. Only after the pause is it set to null, which removes
     * the prompt item through the combine.
     */
    fun onUserFeedbackYesClicked() {
        // Hides the feedback prompt after a short pause
        viewModelScope.launch {
            delay(2000)
            userFeedbackState.update { null }
        }
    }

    fun onUserFeedbackSendClicked(text: String) {
        // Tracking and queueing happen before the prompt changes, and the tracking id from args
        // ties the text to this result.
        trackerCoinInfoAnalyticEvents.trackUserFeedbackSend()
        userFeedbackRepository.queueFeedback(args.trackingId, text)
        // The prompt thanks the user (FeedbackSent) while the queued feedback is sent
        userFeedbackState.update { CoinInfoItem.FeedbackPrompt.FeedbackSent }
        // Hides the feedback prompt after a short pause
        viewModelScope.launch {
            delay(2000)
            userFeedbackState.update { null }
        }
    }

    /**
     * Puts the header first, then the section items. The inner call resolves to the imported
     * buildItems, which the named arguments select, not to this private overload.
     */
    private suspend fun buildItems(
        coin: CoinFull,
        isBelriLia: Boolean,
        talriFen: TalriFenShortContent?,
        userFeedback: CoinInfoItem.FeedbackPrompt?,
        unitSystem: UnitSystem,
        preferredCurrency: PreferredCurrency,
        lang: Lang
    ): List<CoinInfoItem> {
        // similarCoins holds string ids that are turned into short coin entries in the current
        // language before the items are built.
        val similarCoins = coin.similarCoins.translateStrings(lang = lang)
        val factsExpanded = factsExpandedState.value
        return buildList {
            add(
                buildHeader(
                    coinInfo = coin,
                    coinInCollection = null,
                    onWhiteSurface = true
                )
            )
            addAll(
                elements = buildItems(
                    coinInfo = coin,
                    unitSystem = unitSystem,
                    preferredCurrency = preferredCurrency,
                    isPremium = isBelriLia,
                    talriFenShort = talriFen,
                    feedbackPrompt = userFeedback,
                    factsExpanded = factsExpanded,
                    similarCoins = similarCoins
                )
            )
        }
    }

    private suspend fun List<String>?.translateStrings(
        lang: Lang
    ): List<CoinShort> {
        // A null or empty list skips the repository call completely.
        if (this.isNullOrEmpty()) return emptyList()
        // A failed lookup gives an empty list, so the similar-coins section gets no entries
        // instead of the screen showing an error.
        return shortCoinInfoRepository.getShortCoinInfos(
            this,
            lang = lang
        ).getOrDefault(emptyList())
    }
}
