package app.coin.model

/** The free plan's limits on collections, under the name the result screen's view model imports. */
typealias CoinCollectionsLimitsInteractor = app.coin.interactor.CoinCollectionsLimitsInteractor
