package coin.identifier.app.view.fragment.main

import coin.identifier.app.R

/** The main screen's tabs: each is the bottom navigation item and the tab destination of the same id. */
enum class MainTabUi(val itemId: Int) {
    HOME(R.id.homeTabFragment),
    MY_COINS(R.id.myCoinsTabFragment),
}
