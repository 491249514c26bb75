/*
 * Shows grade levels as checkable rows and passes row taps to a click handler. The diff callback
 * matches rows by level, and it emits a checked-only payload when just the selection flips. On a
 * payload bind, only the checked state is refreshed and the label text is left alone. Each view
 * holder keeps the item it last bound, so its one click listener, set at creation, always reports
 * the current row.
 */
package coin.grade

import coin.identifier.features.collections.ui.collection.userdata.grade.CoinGradeLevelUi

import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.delegate.state
import app.navigation2.resolve
import app.navigation2.ofNullableText
import viewext.getLayoutInflater
import coin.grade.CoinGradeSelectionBottomSheetFragment.GradeClickHandler
import app.ui.binding4.CheckBoxItemBinding
import kotlin.properties.Delegates

internal class CoinGradeLevelAdapter(
    private val onItemClicked: GradeClickHandler
) : ListAdapter<CoinGradeItemUi, CoinGradeLevelAdapter.GradeViewHolder>(CoinGradeLevelAdapter.ItemDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeViewHolder {
        return GradeViewHolder(
            binding = CheckBoxItemBinding.inflate(parent.getLayoutInflater(), parent, false),
            onItemClicked = onItemClicked,
        )
    }

    override fun onBindViewHolder(holder: GradeViewHolder, position: Int) {
        // Passing null payloads forces a full bind that rebuilds the label.
        bindItem(holder, position, null)
    }

    override fun onBindViewHolder(holder: GradeViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position, payloads)
    }

    private fun bindItem(holder: GradeViewHolder, position: Int, payloads: MutableList<Any>?) {
        val item = getItem(position)
        // Stored before the views are touched so that the click listener set in init reports this
        // row's current item.
        holder.itemModel = item

        with(holder.binding) {
            val context = root.context
            // Null or empty payloads mean a full bind. A PAYLOAD_CHECKED rebind skips the label
            // and only updates isChecked below.
            if (payloads.isNullOrEmpty()) {
                root.text = when (item.gradeLevel) {
                    // UNGRADEABLE shows only its bold name. Every other level shows its bold code
                    // followed by the name in parentheses.
                    CoinGradeLevelUi.UNGRADEABLE -> buildSpannedString {
                        bold {
                            append(context.getString(item.gradeLevel.nameRes))
                        }
                    }
                    else -> buildSpannedString {
                        bold {
                            append(ofNullableText(item.gradeLevel.code).resolve(context))
                        }
                        append(" (${context.getString(item.gradeLevel.nameRes)})")
                    }
                }
            }
            root.isChecked = item.selected
        }
    }

    class GradeViewHolder(
        val binding: CheckBoxItemBinding,
        onItemClicked: GradeClickHandler,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Reassigned on every bind and read by the click listener.
         */
        var itemModel: CoinGradeItemUi by Delegates.state()

        init {
            binding.root.setOnClickListener { onItemClicked(itemModel) }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<CoinGradeItemUi>() {
        override fun areItemsTheSame(
            oldItem: CoinGradeItemUi,
            newItem: CoinGradeItemUi,
        ): Boolean {
            return oldItem.gradeLevel == newItem.gradeLevel
        }

        override fun areContentsTheSame(
            oldItem: CoinGradeItemUi,
            newItem: CoinGradeItemUi,
        ): Boolean {
            return oldItem == newItem
        }

        /**
         * A payload is returned only when the same level changes its selected flag; any other
         * difference returns null and causes a full rebind.
         */
        override fun getChangePayload(oldItem: CoinGradeItemUi, newItem: CoinGradeItemUi): Any? {
            return when {
                oldItem.gradeLevel == newItem.gradeLevel
                        && oldItem.selected != newItem.selected -> PAYLOAD_CHECKED
                else -> null
            }
        }
    }

    companion object {
        // Payload keys
        private const val PAYLOAD_CHECKED = "PAYLOAD_CHECKED"
    }
}
