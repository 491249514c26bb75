package app.coin.model

/**
 * The limits on the user's collections, as the result screen's view model takes it. The result screen
 * calls none of its members (adding a coin goes to the coin user data screen, which checks them).
 */
interface CoinCollectionsLimitsInteractor
