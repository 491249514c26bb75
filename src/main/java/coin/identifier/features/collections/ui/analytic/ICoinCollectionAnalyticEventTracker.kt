package coin.identifier.features.collections.ui.analytic

import app.coin.model.CoinInCollectionUserData

/** Analytics of the collections and of a coin's user data (CoinCollectionAnalyticTracker). */
interface ICoinCollectionAnalyticEventTracker {
    fun trackViewUserCollection()
    fun trackViewCoinSelection()
    fun trackNewCollectionCreated()
    fun trackAddCoinButton(mode: AddCoinMode)
    fun trackNewCollectionCreate()
    fun trackNewCollectionCreateClose()
    fun trackSaveExtraInfoButton()
    fun trackViewExtraInfo(from: ViewUserDataFrom)
    fun trackNextExtraInfoButton(userData: CoinInCollectionUserData, photos: List<String>)
    fun trackCoinAdded(type: CoinAddedType, from: CoinAddedFrom)
    fun trackCollectionSettingsButton(option: CollectionOption)
    fun trackChangeCollectionButton(option: ChangeCollectionAction)
    fun trackOpenCollectionButton()

    enum class AddCoinMode { SEARCH, CAMERA }

    enum class ViewUserDataFrom { ADD_TO_COLLECTION, EDIT }

    /** Which collection a coin went into: the saved one, one of the user's, or a new one. */
    enum class CoinAddedType { SAVED, CUSTOM, NEW }

    enum class CoinAddedFrom { COIN_INFO, OFFICIAL_SET }

    enum class CollectionOption { EDIT_NAME, EDIT_COINS, DELETE }

    enum class ChangeCollectionAction { MOVE, DELETE }
}
