/*
 * Defines the three kinds of rows a currency selection list can show: a currency entry with
 * selection and divider flags, a letter header that groups entries, and a single warning row. Each
 * kind overrides equals, hashCode and toString by hand, so rows compare by their field values
 * rather than by identity.
 */
package currency.select

sealed class ListItemUi {

    class Item(
        val currencyCode: String,
        val text: String,
        val isSelected: Boolean,
        val hasDivider: Boolean,
    ) : ListItemUi() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false
            if (currencyCode != other.currencyCode) return false
            if (text != other.text) return false
            if (isSelected != other.isSelected) return false
            // All four fields must match, so toggling isSelected or hasDivider alone makes an
            // otherwise identical row unequal.
            return hasDivider == other.hasDivider
        }

        /**
         * Fields are folded with the multiplier 31 in the same order that equals checks them, so
         * equal items always produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = currencyCode.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + isSelected.hashCode()
            result = 31 * result + hasDivider.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(currencyCode=$currencyCode, text=$text, isSelected=$isSelected, hasDivider=$hasDivider)"
        }
    }

    class SortLetterHeader(val letter: String) : ListItemUi() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is SortLetterHeader && letter == other.letter
        }

        override fun hashCode(): Int {
            return letter.hashCode()
        }

        override fun toString(): String {
            return "SortLetterHeader(letter=$letter)"
        }
    }

    /**
     * A single shared instance, so every warning row is equal to every other and needs no fields.
     */
    object AttentionWarning : ListItemUi() {

        override fun equals(other: Any?): Boolean {
            return this === other || other is AttentionWarning
        }

        override fun hashCode(): Int {
            // A fixed constant is enough because the object has only one instance.
            return -39383035
        }

        override fun toString(): String {
            return "AttentionWarning"
        }
    }
}
