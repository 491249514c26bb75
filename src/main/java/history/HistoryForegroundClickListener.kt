package history

import android.view.View

/**
 * A tap on a history row (its foreground or its content): the chat the row shows at tap time, so a recycled
 * holder reports the item it currently shows. [kind] 0 is the history list's only kind.
 */
class HistoryForegroundClickListener(
    private val kind: Int,
    private val onItemClicked: ItemClickReference,
    private val holder: HistoryAdapter.HistoryViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        onItemClicked(holder.itemModel)
    }
}
