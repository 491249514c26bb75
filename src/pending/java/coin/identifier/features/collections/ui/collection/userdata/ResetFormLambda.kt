/*
 * Callable that hides the form's currency list by passing false to setCurrencyListShown.
 */
package coin.identifier.features.collections.ui.collection.userdata

import db.FragmentCoinUserDataBinding
import form.setCurrencyListShown

class ResetFormLambda(private val binding: FragmentCoinUserDataBinding) : () -> Unit {
    override fun invoke() {
        setCurrencyListShown(binding, false)
    }
}
