/*
 * Tells ListAdapter which settings rows are the same row and which have changed, and names the
 * changed part through a payload. Headers match by text, and options and switches match by type
 * within their own class; contents are compared with equals.
 */
package account.settings

import androidx.recyclerview.widget.DiffUtil

class SettingsDiffCallback : DiffUtil.ItemCallback<SettingsListItem>() {

    override fun areContentsTheSame(
        oldItem: SettingsListItem,
        newItem: SettingsListItem
    ): Boolean = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: SettingsListItem,
        newItem: SettingsListItem
    ): Boolean {
        return if (oldItem is SettingsListItem.HeaderItem && newItem is SettingsListItem.HeaderItem) {
            oldItem.text == newItem.text
        } else {
            (oldItem is SettingsListItem.OptionItem &&
                newItem is SettingsListItem.OptionItem &&
                oldItem.type == newItem.type) || (
                oldItem is SettingsListItem.SwitchOptionItem && newItem is SettingsListItem.SwitchOptionItem && oldItem.type == newItem.type
                )
        }
    }

    /**
     * A payload comes only from a change to a switch's checked flag or an option's end text. Any
     * other difference returns null, so ListAdapter rebinds the row in full with empty payloads.
     */
    override fun getChangePayload(
        oldItem: SettingsListItem,
        newItem: SettingsListItem
    ): Any? = when {
        oldItem is SettingsListItem.SwitchOptionItem &&
            newItem is SettingsListItem.SwitchOptionItem &&
            oldItem.checked != newItem.checked
        -> PayloadSwitchChecked
        oldItem is SettingsListItem.OptionItem &&
            newItem is SettingsListItem.OptionItem &&
            oldItem.endText != newItem.endText
        -> PayloadEndText
        else -> null
    }
}
