package coin.identifier.app.data.interactor.main

/** A request to open a tab of the main screen (TabState); NONE when there is none. */
enum class TabAction { HOME, MY_COINS, NONE }

/** A request to open a page of the My coins tab; NONE when there is none. */
enum class TabSubAction { COLLECTIONS, SNAP_HISTORY, EXPLORE, NONE }
