package coin.collection.ui

import android.view.View

/**
 * A tap on a coin row: while selecting, it selects or unselects the coin ([onItemSelectionClicked]);
 * otherwise it opens the coin ([onItemClicked]). The holder's current item is read per click.
 */
internal class CoinItemClickListener(
    private val holder: CoinCollectionAdapter.CoinViewHolder,
    private val onItemSelectionClicked: CoinCollectionFragment.CoinToggleFunction,
    private val onItemClicked: CoinCollectionFragment.CoinItemClickFunction,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val item = holder.itemModel
        if (item.isSelectionMode) onItemSelectionClicked(item) else onItemClicked(item)
    }
}

/** A long press on a coin row starts selecting with that coin. */
internal class CoinItemLongClickListener(
    private val holder: CoinCollectionAdapter.CoinViewHolder,
    private val onItemLongClickedForSelection: CoinCollectionFragment.CoinSelectionFunction,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        onItemLongClickedForSelection(holder.itemModel)
        return true
    }
}
