package coin.identifier.app.view.fragment.main.mycoins

import coin.identifier.app.R

/** The pages of the My coins tab, in pager order (MyCoinsTabsAdapter). */
enum class MyCoinsTabUi(val position: Int, val titleRes: Int) {
    COLLECTIONS(0, R.string.my_coins_tab_collections),
    SNAP_HISTORY(1, R.string.my_coins_tab_snap_history),
    EXPLORE(2, R.string.my_coins_tab_explore);

    companion object {
        fun fromPosition(position: Int): MyCoinsTabUi = entries.first { it.position == position }
    }
}
