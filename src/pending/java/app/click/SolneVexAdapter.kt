/*
 * Lists metal prices with one row per metal, each row showing an icon, a short name, a unit and a
 * price. There is a single view type, so every row is inflated from the same layout.
 * onBindViewHolder maps metalType to drawable and string resources through whens with no else
 * branch. The diff callback treats rows as the same metal by metalType and returns a non-null
 * payload for changes.
 */
package app.click

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearTextBinding
import viewext.bindText
import viewext.getLayoutInflater
import coin.identifier.app.R
import app.ui.SolneVexUi
import coin.identifier.core.data.model.metal.MetalType.GOLD
import coin.identifier.core.data.model.metal.MetalType.PALLADIUM
import coin.identifier.core.data.model.metal.MetalType.PLATINUM
import coin.identifier.core.data.model.metal.MetalType.SILVER

class SolneVexAdapter : ListAdapter<SolneVexUi, RecyclerView.ViewHolder>(MetalDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MetalViewHolder(
            LinearTextBinding.inflate(
                parent.getLayoutInflater(),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as MetalViewHolder) {
            val model = getItem(position) as SolneVexUi

            // Neither when has an else branch, so every MetalType value must be listed; a new
            // metal needs a drawable and a string here.
            binding.icon.setImageResource(
                when (model.metalType) {
                    GOLD -> R.drawable.ic_metal_gold_small
                    SILVER -> R.drawable.ic_metal_silver_small
                    PALLADIUM -> R.drawable.ic_metal_palladium_small
                    PLATINUM -> R.drawable.ic_metal_platinum_small
                }
            )
            binding.title.setText(
                when (model.metalType) {
                    GOLD -> R.string.metal_gold_brief
                    SILVER -> R.string.metal_silver_brief
                    PALLADIUM -> R.string.metal_palladium_brief
                    PLATINUM -> R.string.metal_platinum_brief
                }
            )
            binding.solneVexMeasureUnits.bindText(model.measureUnit)
            binding.solneVex.bindText(model.price)
        }
    }

    class MetalViewHolder(val binding: LinearTextBinding) : RecyclerView.ViewHolder(binding.root)

    class MetalDiffCallback : DiffUtil.ItemCallback<SolneVexUi>() {
        override fun areItemsTheSame(oldItem: SolneVexUi, newItem: SolneVexUi): Boolean {
            // Identity is the metal type alone, so two entries of the same metal in one list
            // cannot be told apart by DiffUtil.
            return oldItem.metalType == newItem.metalType
        }

        override fun areContentsTheSame(oldItem: SolneVexUi, newItem: SolneVexUi): Boolean {
            return oldItem == newItem
        }

        /**
         * A non-null payload makes RecyclerView update the existing holder in place instead of
         * cross-fading to a new one. Because onBindViewHolder ignores payloads, the whole row is
         * still rebound.
         */
        override fun getChangePayload(oldItem: SolneVexUi, newItem: SolneVexUi): Any {
            return Any()
        }
    }
}
