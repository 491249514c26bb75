package app.pager

import android.os.Parcelable
import app.requestkey.RequestKeyHolder
import kotlinx.parcelize.Parcelize

/** What a coin page of the identification history did to its record; the companion is its request key. */
sealed class CoinPagerFragmentResult : Parcelable {
    @Parcelize
    data object DeleteCoinHistoryRecord : CoinPagerFragmentResult()

    @Parcelize
    data object TagCoinHistoryRecord : CoinPagerFragmentResult()

    companion object : RequestKeyHolder<CoinPagerFragmentResult>("CoinPagerFragmentResult")
}
