/*
 * Holds the header row's binding; SettingsAdapter sets its text.
 */
package account.settings

import app.ui.bindings.SettingsHeaderItemBinding

class HeaderViewHolder(
    val binding: SettingsHeaderItemBinding
) : BaseSettingsViewHolder(binding.root)
