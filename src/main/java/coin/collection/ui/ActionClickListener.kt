/*
 * Routes a click to one of two toggle callbacks chosen by kind. A kind of 0 treats the listener
 * and holder as the coin toggle and coin view holder and passes that holder's item model. Any
 * other value uses the composition filter toggle and its holder, so the listener and holder types
 * must match kind.
 */
package coin.collection.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.FunctionReferenceImpl
import search.filters.CompositionFilterToggle
import ui.filters.adapters.CompositionFilterAdapter

internal class ActionClickListener(
    val listener: FunctionReferenceImpl,
    val holder: RecyclerView.ViewHolder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind){
            0 -> {
                (listener as CoinCollectionFragment.CoinToggleFunction).invoke(
                    (holder as CoinCollectionAdapter.CoinViewHolder).itemModel
                )
            }
            else -> {
                (listener as CompositionFilterToggle).invoke(
                    (holder as CompositionFilterAdapter.CompositionViewHolder).itemModel
                )
            }
        }
    }
}
