package account.settings

import app.navigation3.UiText
import coin.identifier.features.account.ui.SettingsOptionType

/**
 * An entry in the settings screen list.
 */
sealed class SettingsListItem {

    /**
     * A section header item.
     *
     * @property text The text to display as a header.
     */
    data class HeaderItem(val text: UiText.ResText): SettingsListItem() {
        /**
         * Short prefix keeps list dumps in logs compact.
         */
        override fun toString() = "Header(text=$text)"
    }

    /**
     * An item that represents an option.
     *
     * @property type The type of option.
     * @property endText The text to display at the end of the item.
     */
    data class OptionItem(
        val type: SettingsOptionType,
        val endText: UiText = UiText.Empty) : SettingsListItem() {
        /**
         * endText takes part in equality, so the same type with different end text compares
         * unequal.
         */
        override fun toString() = "Option(type=$type, endText=$endText)"
    }

    /**
     * An item that represents a switch.
     *
     * @property type The type of option.
     * @property checked Whether the switch is currently in the checked state or not.
     */
    data class SwitchOptionItem(
        val type: SettingsOptionType,
        val checked: Boolean) : SettingsListItem() {
        /**
         * checked takes part in equality, so toggling a switch yields an item unequal to the old
         * one.
         */
        override fun toString() = "SwitchOption(type=$type, checked=$checked)"
    }
}
