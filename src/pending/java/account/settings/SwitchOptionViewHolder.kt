/*
 * Holds a switch settings row. The whole row and the switch itself each get their own click
 * listener, both built from 0, this holder and the same callback.
 */
package account.settings

import app.delegate.createStateDelegate
import app.ui.bindings.SwitchRowBinding
import kotlin.properties.Delegates

class SwitchOptionViewHolder(
    val binding: SwitchRowBinding,
    onItemClicked: SettingsAdapter.ItemClickCallback,
) : BaseSettingsViewHolder(binding.root) {

    var item: SettingsItemUi.SwitchOption by Delegates.createStateDelegate()

    init {
        binding.contentLayout.setOnClickListener(RowClickListener(0, this, onItemClicked))
        binding.toggleSwitch.setOnClickListener(BoundClickListener(0, onItemClicked, this))
    }
}
