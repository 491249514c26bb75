package gift.interactor

/**
 * Gives the planned gift when its time comes (ReceiveGiftWorker).
 */
interface GiftInteractor {

    /** True when the gift was given; false when the feature is off or the user is not premium. */
    suspend fun receiveGift(): Boolean
}
