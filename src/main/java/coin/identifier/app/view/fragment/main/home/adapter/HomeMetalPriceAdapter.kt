/*
 * Turns the metal prices into single text rows. Each SolneVexUi's metal type picks a short name
 * string, and its resolved price and measure unit follow on the same line. Tapping any row hands
 * that item to the click callback, and rows are diffed by equality.
 */
package coin.identifier.app.view.fragment.main.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.navigation2.resolve
import app.ui.SolneVexUi
import coin.identifier.app.R
import coin.identifier.core.data.model.metal.MetalType

/** The metal prices board: one row per metal (name, price, unit); a tap opens the prices' info. */
class HomeMetalPriceAdapter(
    private val onMetalPriceClick: (SolneVexUi) -> Unit,
) : ListAdapter<SolneVexUi, HomeTextRowHolder>(HomeEqualityDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeTextRowHolder.create(parent)

    override fun onBindViewHolder(holder: HomeTextRowHolder, position: Int) {
        val item = getItem(position)
        val context = holder.text.context
        // The when over MetalType has no else branch, so a new metal type needs its own string
        // here.
        val name = context.getString(
            when (item.type) {
                MetalType.GOLD -> R.string.metal_gold_brief
                MetalType.SILVER -> R.string.metal_silver_brief
                MetalType.PALLADIUM -> R.string.metal_palladium_brief
                MetalType.PLATINUM -> R.string.metal_platinum_brief
            }
        )
        holder.text.text = "$name  ${item.price.resolve(context)} ${item.measureUnit.resolve(context)}".trim()
        holder.text.setOnClickListener { onMetalPriceClick(item) }
    }
}
