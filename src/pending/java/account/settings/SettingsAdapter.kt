/*
 * Shows a settings list of headers, plain options and switch options. getItemViewType maps each
 * item class to 0, 1 or 2, onCreateViewHolder inflates the binding for that number, and both
 * onBindViewHolder overloads go through bindItem. Payloads from SettingsDiffCallback let bindItem
 * redo only the end text or the switch state when a change is partial.
 */
package account.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.ui.bindings.SettingsHeaderItemBinding
import app.ui.bindings.SettingsOptionItemBinding
import app.ui.bindings.SettingsOptionSwitchItemBinding
import viewext.bindText
import viewext.bindTextOrHide
import viewext.getLayoutInflater

class SettingsAdapter(
    val onItemClicked: AccountFragment.ItemClickCallback
) : ListAdapter<SettingsListItem, BaseSettingsViewHolder>(
    SettingsDiffCallback()
) {

    /**
     * This is the partial rebind path; payloads may carry PayloadEndText or PayloadSwitchChecked
     * from the diff callback.
     */
    override fun onBindViewHolder(
        holder: BaseSettingsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItem(
            holder = holder,
            position = position,
            payloads = payloads
        )
    }

    override fun onBindViewHolder(holder: BaseSettingsViewHolder, position: Int) {
        bindItem(
            holder = holder,
            position = position,
            payloads = emptyList()
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseSettingsViewHolder {
        val inflater = parent.getLayoutInflater()

        // These numbers must match getItemViewType; any other value throws.
        return when (viewType) {
            0 -> {
                SettingsHeaderItemBinding.inflate(
                    inflater,
                    parent,
                    false
                ).let(::HeaderViewHolder)
            }

            1 -> {
                SettingsOptionItemBinding.inflate(
                    inflater,
                    parent,
                    false
                ).let { binding ->
                    OptionViewHolder(
                        binding = binding,
                        onItemClicked = onItemClicked
                    )
                }
            }

            2 -> {
                SettingsOptionSwitchItemBinding.inflate(
                    inflater,
                    parent,
                    false
                ).let { binding ->
                    SwitchOptionViewHolder(
                        binding,
                        onItemClicked
                    )
                }
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // The when has no else, so a new SettingsListItem subtype won't compile until it is given
        // a view type here.
        return when (item) {
            is SettingsListItem.HeaderItem -> 0
            is SettingsListItem.OptionItem -> 1
            is SettingsListItem.SwitchOptionItem -> 2
        }
    }

    private fun bindItem(
        holder: BaseSettingsViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = getItem(position)
        val isHeaderItem = item is SettingsListItem.HeaderItem
        // A row draws a divider only if it is not a header, not the last row, and not followed by
        // a header. For header, A, B, header, C, only A gets a divider.
        val hasDivider = isHeaderItem.not() &&
            position < itemCount - 1 &&
            getItem(position + 1) !is SettingsListItem.HeaderItem

        when (holder) {
            is HeaderViewHolder -> {
                holder.binding.root.bindText(
                    text = (item as SettingsListItem.HeaderItem).text
                )
            }

            is OptionViewHolder -> {
                item as SettingsListItem.OptionItem

                holder.item = item

                val binding = holder.binding

                // End text is set on every bind, full or partial, because a PayloadEndText change
                // touches only this view.
                binding.endText.bindTextOrHide(item.endText)

                // When PayloadEndText is present, icon, label and divider keep their previous
                // values; only a full bind sets them.
                if (payloads.contains(PayloadEndText).not()) {
                    val settingsType = item.type

                    binding.iconImage.setImageResource(settingsType.iconRes)
                    binding.valueText.setText(settingsType.textRes)
                    binding.divider.visibility = if (hasDivider) View.VISIBLE else View.GONE
                }
            }

            is SwitchOptionViewHolder -> {
                item as SettingsListItem.SwitchOptionItem

                holder.item = item

                val binding = holder.binding
                val switchCompat = binding.settingsSwitch
                val isCurrentlySelected = switchCompat.isChecked
                val shouldBeSelected = item.checked

                // isChecked is written only when it differs, and jumpDrawablesToCurrentState then
                // snaps the switch to its new position without the toggle animation, for example
                // when a recycled holder shows a row in the other state.
                if (shouldBeSelected != isCurrentlySelected) {
                    switchCompat.isChecked = shouldBeSelected
                    switchCompat.jumpDrawablesToCurrentState()
                }

                // Follows the same partial-bind rule: with PayloadSwitchChecked, only the checked
                // state set above is applied.
                if (payloads.contains(PayloadSwitchChecked).not()) {
                    val settingsType = item.type

                    binding.iconImage.setImageResource(settingsType.iconRes)
                    binding.labelText.setText(settingsType.textRes)
                    binding.divider.visibility = if (hasDivider) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
