/*
 * Forwards the click to the callback with the clicked view and the item bound to the holder at the
 * time of the click.
 */
package account.settings

import android.view.View

class OptionClickListener(
    val onItemClicked: AccountFragment.ItemClickCallback,
    val holder: OptionViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        onItemClicked.invoke(
            v,
            holder.item
        )
    }
}
