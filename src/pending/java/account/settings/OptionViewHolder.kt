/*
 * Holds an option row. SettingsAdapter assigns item on each bind, and the click listener set up in
 * init reads that item when a click happens, so the row must be bound before it is clicked.
 */
package account.settings

import app.click.notNullItem
import app.ui.bindings.SettingsOptionItemBinding
import kotlin.properties.Delegates

class OptionViewHolder(
    val binding: SettingsOptionItemBinding,
    onItemClicked: AccountFragment.ItemClickCallback
) : BaseSettingsViewHolder(binding.root) {

    var item: SettingsListItem.OptionItem by Delegates.notNullItem()

    init {
        binding.contentLayout.setOnClickListener(
            OptionClickListener(
                onItemClicked = onItemClicked,
                holder = this@OptionViewHolder
            )
        )
    }
}
