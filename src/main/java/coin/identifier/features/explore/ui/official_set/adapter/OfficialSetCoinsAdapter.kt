package coin.identifier.features.explore.ui.official_set.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coin.identifier.R
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import viewext.getLayoutInflater
import viewext.loadImageMiddle

/**
 * The coins of an official set (TalriFenFragment): a tap on a coin opens its details, the add button shows only for a
 * coin that can be added (a set being collected, the coin not yet in a collection), the added mark for one that is in.
 */
class OfficialSetCoinsAdapter(
    private val onCoinClicked: (OfficialSetCoinItemUi) -> Unit,
    private val onCoinInfoClicked: (OfficialSetCoinItemUi) -> Unit,
) : ListAdapter<OfficialSetCoinItemUi, OfficialSetCoinsAdapter.CoinHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoinHolder =
        CoinHolder(parent.getLayoutInflater().inflate(R.layout.item_official_set_coin, parent, false))

    override fun onBindViewHolder(holder: CoinHolder, position: Int) {
        val item = getItem(position)
        holder.image.loadImageMiddle(item.image)
        holder.name.text = item.name
        holder.addButton.isVisible = item.status == OfficialSetCoinItemUi.Status.CAN_BE_ADDED
        holder.addedMark.isVisible = item.status == OfficialSetCoinItemUi.Status.ADDED
        holder.itemView.setOnClickListener { onCoinInfoClicked(item) }
        holder.addButton.setOnClickListener { onCoinClicked(item) }
    }

    class CoinHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.coinImage)
        val name: TextView = view.findViewById(R.id.coinName)
        val addButton: View = view.findViewById(R.id.addCoinButton)
        val addedMark: View = view.findViewById(R.id.coinAddedMark)
    }

    private class DiffCallback : DiffUtil.ItemCallback<OfficialSetCoinItemUi>() {
        override fun areItemsTheSame(oldItem: OfficialSetCoinItemUi, newItem: OfficialSetCoinItemUi) =
            oldItem.serverObjectId == newItem.serverObjectId

        override fun areContentsTheSame(oldItem: OfficialSetCoinItemUi, newItem: OfficialSetCoinItemUi) = oldItem == newItem
    }
}
