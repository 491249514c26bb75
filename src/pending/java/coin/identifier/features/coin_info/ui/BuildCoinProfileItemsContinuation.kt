package coin.identifier.features.coin_info.ui

import androidx.lifecycle.viewModelScope
import app.coin.model.CoinInCollectionWithUserData
import app.coininfo.ui.CoinProfileState
import billing.model.TalriFenShortContent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Builds the coin profile items and publishes them, then updates
 * the user's name for the coin in the content state when it changed.
 */
internal fun CoinInfoViewModel.buildCoinProfileItems(
    coinInfo: CoinInfoState,
    coinUserInfo: CoinInCollectionWithUserData?,
    talriFenShort: TalriFenShortContent?,
) {
    viewModelScope.launch {
        // The cast throws inside the coroutine if the state passed in is not Content, so callers
        // must pass Content.
        val oldContent = coinInfo as CoinInfoState.Content
        val items = buildProfileItems(oldContent.coinInfo, coinUserInfo, talriFenShort)

        mutableUserDataState.value = CoinProfileState(items = items)

        val newCoinUserName = coinUserInfo?.userData?.name
        if (oldContent.coinUserName != newCoinUserName) {
            // The lambda ignores the current value. Images and coinInfo come from the state passed
            // in, and a new Content is published only when the user's name changed.
            mutableContentState.update {
                CoinInfoState.Content(
                    coinUserName = newCoinUserName,
                    images = oldContent.images,
                    coinInfo = oldContent.coinInfo,
                )
            }
        }
    }
}
