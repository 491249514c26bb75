/*
 * One click listener shared by three adapters. The type code picks which holder class to cast to,
 * which item field to read at click time, and which callback signature to invoke with that item.
 */
package history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.talrifen.adapter.TalriFenCoinAdapter
import app.search.ui.SearchCoinInfoUi
import chatbot.history.ItemClickReference
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import explore.ui.official_set.CoinInfoClickHandler
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import search.ui.SearchCoinInfoAdapter

class HistoryItemClickListener(
    val callback: FunctionReferenceImpl,
    val viewHolder: RecyclerView.ViewHolder,
    val type: Int
) : View.OnClickListener {

    /**
     * Search holders use this constructor, which fixes the type at 2 and so reaches the else
     * branch.
     */
    constructor(
        function: Function1<SearchCoinInfoUi, Unit>,
        viewHolder: SearchCoinInfoAdapter.SearchCoinInfoViewHolder,
    ) : this(function as FunctionReferenceImpl, viewHolder, 2)

    /**
     * The item is read from the holder at click time, so the listener follows rebinding; if the
     * type does not match the holder's class, the cast throws ClassCastException.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = viewHolder as HistoryAdapter.HistoryViewHolder
                val item = holder.itemModel
                (callback as ItemClickReference).invoke(item)
            }

            1 -> {
                val holder = viewHolder as TalriFenCoinAdapter.TalriFenCoinViewHolder
                val ui: OfficialSetCoinItemUi = holder.itemModelDelegate
                (callback as CoinInfoClickHandler).invoke(ui)
            }

            else -> {
                val holder = viewHolder as SearchCoinInfoAdapter.SearchCoinInfoViewHolder
                val item: SearchCoinInfoUi = holder.itemProperty
                (callback as Function1<SearchCoinInfoUi, Unit>).invoke(item)
            }
        }
    }
}
