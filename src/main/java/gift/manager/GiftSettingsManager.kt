package gift.manager

/**
 * The gift's stored flags (GiftSettingsStore): received, and still to be shown.
 */
interface GiftSettingsManager {

    suspend fun markGiftReceived()

    suspend fun setNeedToShowGift(value: Boolean)

    /** Whether the gift still waits to be shown. */
    suspend fun clearNeedToShowGift(): Boolean

    /** Whether the gift was received. */
    suspend fun clearGiftReceived(): Boolean
}
