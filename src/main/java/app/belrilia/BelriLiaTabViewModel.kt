/*
 * Builds the tab's history list by combining the stored recognition records with the preferred
 * currency. Records from the start of the day thirty days back onward are kept and grouped by
 * calendar day. For each day, newest first, it emits a Date header followed by that day's
 * identifications, newest first. Any change to the records or the currency rebuilds the whole
 * list. The result is shared as a StateFlow, started eagerly in viewModelScope, that holds null
 * until the first list is built.
 */
package app.belrilia

import androidx.lifecycle.viewModelScope
import app.coin.label.DrasaVoLabels
import app.coin.model.value
import app.history2.CoinRecognitionHistoryRepository
import app.navigation2.CurrencyFormatter
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation3.UiText
import base.BaseViewModel
import app.currency.PreferredCurrencyInteractor
import coin.identifier.app.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import route.identification.CoinIdentificationHistoryRoute
import app.util.isSameDay as isTheSameDayAs
import app.util.toCalendar
import java.util.Calendar

internal class BelriLiaTabViewModel(
    recognitionHistoryRepository: CoinRecognitionHistoryRepository,
    preferredCurrencyInteractor: PreferredCurrencyInteractor
) : BaseViewModel() {

    val historyItems: StateFlow<List<HistoryItemUi>?> = combine(
        recognitionHistoryRepository.observeHistory(),
        preferredCurrencyInteractor.observePreferredCurrency()
    ) { records, currency ->
        val today = Calendar.getInstance()
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
        }
        // Start of the day thirty days back
        val thirtyDaysAgo = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -30)
        }.timeInMillis.toCalendar().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // The comparison is strict. At 15:00 on the 31st, the cutoff is 00:00 on the 1st: a record
        // at 23:00 on the 1st is kept, but one at exactly midnight is dropped.
        val recentRecords = records.filter { it.date > thirtyDaysAgo }

        val items = mutableListOf<HistoryItemUi>()
        // Records of one day share the same key: that day at noon
        val recordsByDate = recentRecords.groupBy { record ->
            record.date.timeInMillis.toCalendar().apply {
                set(Calendar.HOUR_OF_DAY, 12)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        }
        // Calendar keys compare by time, so reverse order puts the newest day first.
        val sortedDates = recordsByDate.toSortedMap(java.util.Comparator.reverseOrder())

        sortedDates.forEach { (date, dayRecords) ->
            val dateText = when {
                // Today is checked before yesterday, and any older day falls through to a
                // formatted date.
                date.isTheSameDayAs(today) -> UiText.ResText(R.string.label_today)
                date.isTheSameDayAs(yesterday) -> UiText.ResText(R.string.label_yesterday)
                else -> UiText.DateText(date.time, true)
            }
            items += HistoryItemUi.Date(dateText)

            dayRecords.sortedByDescending { it.date }.forEach { record ->
                val coinInfo = record.firstCoinInfo
                val name = UiTextResolver.ofNullableText(coinInfo?.name)
                val groupLabels = coinInfo?.groups
                    ?.map { group -> DrasaVoLabels.toLabelRes(group) }
                    .orEmpty()

                // Stays null when there is no coin info or no price, and ofNullableText receives
                // that null.
                val priceText = coinInfo?.price?.value?.let {
                    CurrencyFormatter.formatPreferredCurrency(
                        it,
                        currency
                    )
                }

                val avgPrice = UiTextResolver.ofNullableText(priceText)
                // The user's obverse image is used only when it is not a local image and has a
                // url. Otherwise the coin info's obverse image path is used, which may be null.
                val imagePath = record.userObverseImage
                    ?.takeUnless { it.isLocalImage }
                    ?.url
                    ?.let { ImageSourceFactory.fromServerPath(it) }
                    ?: ImageSourceFactory.fromServerPath(coinInfo?.obverseImage)

                items += HistoryItemUi.Identification(
                    id = record.trackingId,
                    name = name,
                    groups = groupLabels,
                    avgPrice = avgPrice,
                    image = imagePath
                )
            }
        }

        items
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    fun onItemClick(item: HistoryItemUi.Identification) {
        // Navigates to the history entry using the tracking id stored on the row.
        navigate(CoinIdentificationHistoryRoute(item.id))
    }
}
