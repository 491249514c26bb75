/*
 * Shows popular coins as text rows, name then average price, each resolved against the row's
 * context; diffing is by equality through HomeEqualityDiff.
 */
package coin.identifier.app.view.fragment.main.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.navigation2.resolve
import app.ui.SetListItemUi

/** The popular coins: name and price; a tap on a loaded coin opens it, loading rows show an ellipsis. */
class HomePopularCoinsAdapter(
    private val onCoinClick: (SetListItemUi.Item) -> Unit,
) : ListAdapter<SetListItemUi, HomeTextRowHolder>(HomeEqualityDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeTextRowHolder.create(parent)

    override fun onBindViewHolder(holder: HomeTextRowHolder, position: Int) {
        when (val item = getItem(position)) {
            is SetListItemUi.Item -> {
                val context = holder.text.context
                // trim drops the spaces left over when the name or price resolves to an empty
                // string.
                holder.text.text = "${item.name.resolve(context)}  ${item.avgPrice.resolve(context)}".trim()
                holder.text.setOnClickListener { onCoinClick(item) }
            }
            is SetListItemUi.LoadingItem -> {
                holder.text.text = "…"
                // A recycled holder may still carry a loaded coin's listener, so it is cleared and
                // a tap on a loading row does nothing.
                holder.text.setOnClickListener(null)
            }
        }
    }
}
