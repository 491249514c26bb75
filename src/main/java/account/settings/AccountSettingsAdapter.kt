/*
 * Shows the account settings in a RecyclerView and builds every row in code as one horizontal line
 * of label, value and switch. onCreateViewHolder makes the views and wires row and switch taps
 * through the holder's current item. onBindViewHolder stores that item and shows only the parts
 * its kind needs, and list diffs compare items by equality. The textRes extension maps each option
 * type to its label string.
 */
package account.settings

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coin.identifier.R
import coin.identifier.features.account.ui.SettingsItemUi
import coin.identifier.features.account.ui.SettingsOptionType
import viewext.bindText

/**
 * The account screen's settings list: section headers, option rows (label and the value they show) and
 * switch rows. A tap on an option or a switch goes to [onItemClicked] with the row's item.
 */
class AccountSettingsAdapter(
    private val onItemClicked: (SettingsItemUi) -> Unit,
) : ListAdapter<SettingsItemUi, AccountSettingsAdapter.RowHolder>(SettingsDiff) {

    /** Row views made in code: a label, the option's value and, for switch rows, a switch. */
    class RowHolder(val row: LinearLayout, val label: TextView, val value: TextView, val switch: SwitchCompat) :
        RecyclerView.ViewHolder(row) {
        /**
         * Set on every bind, so listeners made once per holder act on the item now shown. It is
         * null until the first bind.
         */
        var item: SettingsItemUi? = null
    }

    fun submit(items: List<SettingsItemUi>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        // Converts 16 dp to pixels; a density of 2.0, for example, gives 32 px of padding on each
        // side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        // Width 0 with weight 1 lets the label take whatever width the value and switch leave.
        val label = TextView(context).apply { layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) }
        val value = TextView(context)
        val switch = SwitchCompat(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            addView(label)
            addView(value)
            addView(switch)
        }
        val holder = RowHolder(row, label, value, switch)
        // Header rows and holders not yet bound do nothing. The switch gets the same handler, so
        // tapping it reports the item just as tapping the row does.
        val click = { holder.item?.takeIf { it !is SettingsItemUi.HeaderItem }?.let(onItemClicked) }
        row.setOnClickListener { click() }
        switch.setOnClickListener { click() }
        return holder
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = getItem(position)
        holder.item = item
        // Both are reset to GONE because holders are reused. A header then shows only its label,
        // an option shows its value, and a switch row shows its switch.
        holder.value.visibility = android.view.View.GONE
        holder.switch.visibility = android.view.View.GONE
        when (item) {
            is SettingsItemUi.HeaderItem -> holder.label.bindText(item.text)
            is SettingsItemUi.OptionItem -> {
                holder.label.setText(item.type.textRes)
                holder.value.bindText(item.title)
                holder.value.visibility = android.view.View.VISIBLE
            }
            is SettingsItemUi.SwitchOption -> {
                holder.label.setText(item.type.textRes)
                holder.switch.isChecked = item.checked
                holder.switch.visibility = android.view.View.VISIBLE
            }
        }
    }

    private object SettingsDiff : DiffUtil.ItemCallback<SettingsItemUi>() {
        /**
         * Because both checks use equality, an edited item counts as a different row, so DiffUtil
         * reports a removal and an insertion instead of a change.
         */
        override fun areItemsTheSame(oldItem: SettingsItemUi, newItem: SettingsItemUi) = oldItem == newItem
        override fun areContentsTheSame(oldItem: SettingsItemUi, newItem: SettingsItemUi) = oldItem == newItem
    }
}

/** The label of a settings row. */
val SettingsOptionType.textRes: Int
    get() = when (this) {
        // Without an else branch, this when must name every type, so a new type needs a label here
        // before the code compiles.
        SettingsOptionType.MEASUREMENT_UNITS -> R.string.account_settings_measurement_units
        SettingsOptionType.PREFERRED_CURRENCY -> R.string.account_settings_preferred_currency
        SettingsOptionType.HAPTICS -> R.string.account_settings_haptics
        SettingsOptionType.SAVE_MEDIA_FILES -> R.string.account_settings_save_media
        SettingsOptionType.GIFT -> R.string.account_settings_gift
        SettingsOptionType.CONTACT_US -> R.string.account_settings_contact_us
        SettingsOptionType.INVITE_FRIENDS -> R.string.account_settings_invite_friends
        SettingsOptionType.TERMS_OF_USE -> R.string.account_settings_terms
        SettingsOptionType.PRIVACY_POLICY -> R.string.account_settings_privacy
        SettingsOptionType.HOW_TO_DELETE_ACCOUNT -> R.string.account_settings_how_to_delete
        SettingsOptionType.CONSENT_PRIVACY_SETTINGS -> R.string.account_settings_consent
        SettingsOptionType.LOGOUT -> R.string.sign_out
    }
