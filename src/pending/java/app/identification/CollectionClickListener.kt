/*
 * Routes clicks by kind: kind 0 asks the capture fragment to request notification permission, kind
 * 1 hands the holder's card view and item to its collection callback, and any other kind closes
 * the filters screen.
 */
package app.identification

import android.view.View
import collections.ui.UserCollectionViewHolder
import search.filters.SearchCoinFiltersFragment

class CollectionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as CaptureCoinsFragment
                fragment.requestNotificationPermission(fragment)
            }
            1 -> {
                val holder = target as UserCollectionViewHolder
                val onCollectionClick = holder.onCollectionClick
                val card = holder.binding.card
                onCollectionClick(card, holder.item)
            }
            else -> (target as SearchCoinFiltersFragment).close()
        }
    }
}
