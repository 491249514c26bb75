package gift.interactor

/**
 * The gift's state for the screens: each read answers false unless the user is eligible (premium, gift
 * feature on, English).
 */
interface GiftStatusInteractor {

    /** Whether the gift still waits to be shown. */
    suspend fun saveSettingsIfEligible(): Boolean

    /** Whether the gift was received. */
    suspend fun loadGiftsIfEligible(): Boolean

    /** The gift was shown: it no longer waits. */
    suspend fun markGiftSeen()
}
