/*
 * Pairs a CurrencyFiatUi with a display name and gives the pair hand-written equality, hashing and
 * text form.
 */
package currency.select

import coin.identifier.features.currency.ui.CurrencyFiatUi

class CurrencyFiatItem(val fiat: CurrencyFiatUi, val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CurrencyFiatItem) return false

        // fiat is compared by reference, so two items holding equal but distinct fiat objects are
        // not equal.
        if (fiat !== other.fiat) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fiat.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "CurrencyFiatItemUi(fiat=$fiat, name=$name)"
    }
}
