/*
 * Plans and delivers a premium gift. On construction it starts two coroutines in the given scope.
 * One checks the premium state once, waiting up to 8 s, and the other plans the gift on every
 * purchase event. planGift stops when loadGifts or sendGift returns true, and otherwise passes the
 * remote config giftGuideTime to setRefreshTimestamp. receiveGift requires the gift guide flag and
 * premium, then enables notifications, saves the gift and sends a push only for English. The
 * IfEligible methods call the repository only when the user is premium, the flag is on and the
 * language is English.
 */
package gift.interactor

import timber.log.Timber
import app.gift.GiftDataSource
import coin.identifier.core.data.model.Lang
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import notifications.PushNotificationsInteractor
import repository.LangRepository
import repository.PremiumStateRepository
import repository.RemoteConfigRepository

class GiftInteractorImpl(
  scope: CoroutineScope,
  private val premiumStateRepository: PremiumStateRepository,
  private val remoteConfigRepository: RemoteConfigRepository,
  private val langRepository: LangRepository,
  private val giftRepository: GiftDataSource,
  private val pushNotificationsInteractor: PushNotificationsInteractor,
) : GiftInteractor, GiftStatusInteractor {

  /**
   * The two launches are independent and neither waits for the other. planGift's own checks decide
   * whether a repeated call does anything.
   */
  init {
    scope.launch {
      Timber.tag("GiftInteractor")
      Timber.i("check current premium state for update app")
      if (isPremiumAfterDelay()) {
        Timber.tag("GiftInteractor")
        Timber.i("has app previous version and premium state: planGift")
        planGift()
      }
    }
    scope.launch {
      Timber.tag("GiftInteractor")
      Timber.i("waiting subscriptionPurchasedEvent for planGift")
      // The collector stays suspended here while the flow keeps emitting, and it calls planGift
      // once for each purchase event.
      premiumStateRepository.getPurchaseEvents().collect {
        Timber.tag("GiftInteractor")
        Timber.i("on subscriptionPurchasedEvent: planGift")
        planGift()
      }
    }
  }

  private suspend fun planGift() {
    if (giftRepository.loadGifts()) {
      Timber.tag("GiftInteractor")
      Timber.i("planGift: gift as already received")
      return
    }
    if (giftRepository.sendGift()) {
      Timber.tag("GiftInteractor")
      Timber.i("planGift: gift work has already launched")
      return
    }
    val delayMinutes = remoteConfigRepository.giftGuideTime
    Timber.tag("GiftInteractor")
    Timber.i("planGift: gift work launched with delay: ${delayMinutes} minutes")
    // For example, a giftGuideTime of 30 reaches setRefreshTimestamp unchanged as 30L.
    val seconds = delayMinutes.toLong()
    val timeUnit = TimeUnit.MINUTES
    giftRepository.setRefreshTimestamp(seconds)
  }

  override suspend fun saveSettingsIfEligible(): Boolean {
    return if (isGiftEligible()) {
      giftRepository.saveSettings()
    } else {
      false // no gift
    }
  }

  override suspend fun loadGiftsIfEligible(): Boolean {
    return if (isGiftEligible()) {
      giftRepository.loadGifts()
    } else {
      false // no gift
    }
  }

  override suspend fun receiveGift(): Boolean {
    if (!remoteConfigRepository.isGiftGuideEnabled) {
      Timber.tag("GiftInteractor")
      Timber.w("onReceiveGiftTime: gift disabled")
      return false
    }
    // This uses the same bounded wait as the init check, so a timeout counts as not premium.
    if (!isPremiumAfterDelay()) {
      Timber.tag("GiftInteractor")
      Timber.w("onReceiveGiftTime: not premium: ${premiumStateRepository.getPremiumState().value}")
      return false
    }
    giftRepository.setNotificationsEnabled(true)

    giftRepository.saveGift()

    // Only English sends the push. For other languages the gift is still saved, the cache is
    // cleared and the method returns true.
    if (langRepository.getLangFlow().value == Lang.EN) {
      Timber.tag("GiftInteractor")
      Timber.i("onReceiveGiftTime: receive gift, send notification")
      pushNotificationsInteractor.showGiftNotification()
    } else {
      Timber.tag("GiftInteractor")
      Timber.w("onReceiveGiftTime: receive gift, but current lang=${langRepository.getLangFlow().value}, not EN")
    }
    giftRepository.clearCache()
    return true
  }

  override suspend fun markGiftSeen() {
    giftRepository.setNotificationsEnabled(false)
  }

  /**
   * This takes the first value of observePremiumState. If none arrives within 8,000 ms,
   * withTimeoutOrNull yields null and the result is false.
   */
  private suspend fun isPremiumAfterDelay(): Boolean {
    return withTimeoutOrNull(8_000L) {
      premiumStateRepository.observePremiumState().first()
    } ?: false
  }

  /**
   * This reads current values without waiting, unlike isPremiumAfterDelay, and all three
   * conditions must hold.
   */
  private fun isGiftEligible(): Boolean {
    return premiumStateRepository.isPremium() &&
        remoteConfigRepository.isGiftGuideEnabled &&
        langRepository.getLangFlow().value == Lang.EN
  }
}
