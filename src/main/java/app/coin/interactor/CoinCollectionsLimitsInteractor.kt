package app.coin.interactor

/**
 * The free plan's limits on collections and on the coins in them (remote config
 * `and_collections_limit`, `and_coins_limit`); a premium user has none. Implemented by
 * collections.limits.CoinCollectionsLimitsInteractorImpl.
 */
interface CoinCollectionsLimitsInteractor {

    /** True when the user may create one more collection. */
    suspend fun canAddCollection(): Boolean

    /** True when [count] coins may go into the collection [targetCollectionId], coming from [sourceCollectionId] (null: new coins). */
    suspend fun canAddCoinToCollection(targetCollectionId: String, sourceCollectionId: String?, count: Int): Boolean
}
