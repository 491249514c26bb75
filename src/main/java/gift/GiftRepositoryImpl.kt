package gift

import app.chatbot.RemoteApiManagerImpl
import app.chatbot.getGiftUrl
import app.gift.GiftDataSource
import app.gift.work.GiftScheduler
import coin.identifier.core.api.model.enums.LangData
import coin.identifier.core.data.model.Lang
import gift.manager.GiftSettingsManager

/**
 * The gift's state over its stored flags and its work, and the gift guide's URL from the backend. The
 * backend client is taken on first use: the repository is built at the app's start, the HTTP stack need not be.
 */
internal class GiftRepositoryImpl(
    private val giftRemoteApi: Lazy<RemoteApiManagerImpl>,
    private val settingsStore: GiftSettingsManager,
    private val scheduler: GiftScheduler,
) : GiftDataSource {

    /** Whether the gift was received. */
    override suspend fun loadGifts(): Boolean = settingsStore.clearGiftReceived()

    /** Whether the gift's work waits or runs. */
    override suspend fun sendGift(): Boolean = scheduler.hasPendingWork()

    /** Plans the gift's work after [timestamp] minutes. */
    override fun setRefreshTimestamp(timestamp: Long) {
        scheduler.enqueue(timestamp)
    }

    override fun clearCache() = scheduler.cancelWork()

    override suspend fun saveGift() = settingsStore.markGiftReceived()

    override suspend fun setNotificationsEnabled(enabled: Boolean) = settingsStore.setNeedToShowGift(enabled)

    /** Whether the gift still waits to be shown. */
    override suspend fun saveSettings(): Boolean = settingsStore.clearNeedToShowGift()

    /** The gift guide's URL in [language]. */
    override suspend fun setLanguage(language: Lang): Result<String> = runCatching {
        checkNotNull(giftRemoteApi.value.getGiftUrl(LangData.valueOf(language.name))) { "No gift guide URL" }
    }
}
