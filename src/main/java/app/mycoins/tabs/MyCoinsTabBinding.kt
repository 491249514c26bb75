package app.mycoins.tabs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.ui2.ExtendedFabScrollListener
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi

/**
 * Links the list's scrolling to the parent's FAB and registers the FAB click listener for this tab.
 */
fun Fragment.bindRecyclerAndFab(
    recyclerView: RecyclerView,
    tab: MyCoinsTabUi,
    onFabClicked: View.OnClickListener,
) {
    // Throws if the parent fragment is null or does not implement MyCoinsFabOwner, so this tab
    // only works when hosted by that owner.
    val actions = parentFragment as MyCoinsTabActions
    recyclerView.addOnScrollListener(ExtendedFabScrollListener(actions.fab))
    actions.setTabClickListener(tab, onFabClicked)
}
