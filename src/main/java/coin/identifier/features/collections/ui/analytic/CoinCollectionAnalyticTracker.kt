/*
 * Maps collection-screen actions to named analytics events on the injected AnalyticEventTracker.
 * Most methods send a bare event name. The others attach one or two string parameters chosen by
 * exhaustive when expressions over the interface's enums, so a new constant needs a new branch.
 * trackNextExtraInfoButton is the one method that derives its parameter from data, summarising
 * which optional coin fields the user filled in. The class holds no state.
 */
package coin.identifier.features.collections.ui.analytic

import analytics.AnalyticEventTracker
import app.coin.model.CoinInCollectionUserData as CoinUserData
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker.*

class CoinCollectionAnalyticTracker(
    private val analyticEventTracker: AnalyticEventTracker
) : ICoinCollectionAnalyticEventTracker {

    override fun trackViewUserCollection() {
        analyticEventTracker.trackEvent("view_user_collection")
    }

    override fun trackViewCoinSelection() {
        analyticEventTracker.trackEvent("view_coin_selection")
    }

    // This is a separate event from "new_collection_create" sent by trackNewCollectionCreate
    // below; the two names differ only by the trailing "d".
    override fun trackNewCollectionCreated() {
        analyticEventTracker.trackEvent("new_collection_created")
    }

    override fun trackAddCoinButton(mode: AddCoinMode) {
        analyticEventTracker.trackEvent(
            "add_coin_btn",
            "mode" to when(mode) {
                AddCoinMode.SEARCH -> "search"
                AddCoinMode.CAMERA -> "camera"
            },
        )
    }

    override fun trackNewCollectionCreate() {
        analyticEventTracker.trackEvent("new_collection_create")
    }

    override fun trackNewCollectionCreateClose() {
        analyticEventTracker.trackEvent("new_collection_create_close")
    }

    override fun trackSaveExtraInfoButton() {
        analyticEventTracker.trackEvent("save_extra_info_btn")
    }

    override fun trackViewExtraInfo(from: ViewUserDataFrom){
        analyticEventTracker.trackEvent(
            "view_extra_info_scr",
            "from" to when(from){
                ViewUserDataFrom.ADD_TO_COLLECTION -> "add_to_collection"
                ViewUserDataFrom.EDIT -> "edit"
            }
        )
    }


    // mutableSetOf keeps insertion order, so the joined value always lists keys as
    // name/year/value/grade/acquired/photos/notes. For example, year and note set with no photos
    // gives "year/notes". Only null is checked, so an empty string still counts as filled.
    override fun trackNextExtraInfoButton(userData: CoinUserData, photos: List<String>) {
        val set = mutableSetOf<String>()
        if (userData.name != null) set.add("name")
        if (userData.year != null) set.add("year")
        if (userData.marketValue != null) set.add("value")
        if (userData.grade != null) set.add("grade")
        if (userData.acquireDate != null) set.add("acquired")
        if (photos.isNotEmpty()) set.add("photos")
        if (userData.note != null) set.add("notes")
        analyticEventTracker.trackEvent(
            "next_extra_info_btn",
            "added_info" to if (set.isEmpty()) {
                "not filled"
            } else {
                // With nothing filled and no photos, the value is "not filled" rather than an
                // empty string.
                set.joinToString("/")
            }
        )
    }

    override fun trackCoinAdded(
        type: ICoinCollectionAnalyticEventTracker.CoinAddedType,
        from: ICoinCollectionAnalyticEventTracker.CoinAddedFrom
    ) {
        // The "where" parameter carries the type of coin added, and "placement" carries the screen
        // it was added from.
        analyticEventTracker.trackEvent(
            "add_to_collection_done",
            "where" to when(type){
                ICoinCollectionAnalyticEventTracker.CoinAddedType.SAVED -> "saved"
                ICoinCollectionAnalyticEventTracker.CoinAddedType.CUSTOM -> "custom"
                ICoinCollectionAnalyticEventTracker.CoinAddedType.NEW -> "new"
            },
            "placement" to when(from){
                // COIN_INFO is sent as "DOS", matching the placement used by
                // CoinInfoAnalyticTracker.trackAddToCollection.
                ICoinCollectionAnalyticEventTracker.CoinAddedFrom.COIN_INFO -> "DOS"
                ICoinCollectionAnalyticEventTracker.CoinAddedFrom.OFFICIAL_SET -> "official_set_scr"
            }
        )
    }

    override fun trackCollectionSettingsButton(option: CollectionOption) {
        analyticEventTracker.trackEvent(
            "tap_collection_settings_btn",
            "type" to when(option){
                CollectionOption.EDIT_NAME -> "edit_name"
                // EDIT_COINS is reported as "change_collection" and DELETE as "delete_collection",
                // not under their enum names.
                CollectionOption.EDIT_COINS -> "change_collection"
                CollectionOption.DELETE -> "delete_collection"
            }
        )
    }

    override fun trackChangeCollectionButton(option: ChangeCollectionAction) {
        analyticEventTracker.trackEvent(
            "change_collection_btn",
            "btn" to when(option){
                // These are the only two actions reported for the change-collection button.
                ChangeCollectionAction.MOVE -> "move"
                ChangeCollectionAction.DELETE -> "delete"
            }
        )
    }

    override fun trackOpenCollectionButton() {
        analyticEventTracker.trackEvent("open_collection_btn")
    }
}
