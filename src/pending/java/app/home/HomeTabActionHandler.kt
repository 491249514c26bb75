/*
 * Runs one of four single-argument callbacks chosen by kind, casting the captured target and the
 * input to the types that callback needs, so a mismatched type throws ClassCastException. Kind 0
 * formats a price as text, kind 1 launches adding the current history page's result to the
 * collection, kind 2 sets the home tab indicator's background, and every other kind clicks the
 * save button.
 */
package app.home

import android.graphics.drawable.Drawable
import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.util.Currency
import android.view.View
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import coin.identifier.features.collections.ui.databinding.FragmentCoinUserDataBinding
import billing.model.PreferredCurrency
import coin.history.AddToCollectionContinuation
import coin.history.CoinIdentificationHistoryFragment
import coin.identifier.R
import coin.identifier.app.databinding.FragmentHomeTabBinding
import kotlinx.coroutines.launch
import java.util.Locale

// Single-argument callbacks sharing one class, chosen by [kind].
class HomeTabActionHandler(val target: Any?, val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            val price = input as Double
            val currency = target as PreferredCurrency
            // The price is converted before it is formatted: a price of 2.0 at a rate of 1.5
            // formats 3.0 with the currency's standard precision in the default locale.
            NumberFormatter.with()
                .unit(Currency.getInstance(currency.code))
                .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
                .locale(Locale.getDefault())
                .format(price * currency.rate)
                .toString()
        }
        1 -> {
            val fragment = target as CoinIdentificationHistoryFragment
            val view = input as View
            val viewModel = fragment.viewModel
            val deps = viewModel.historyRecord.flow.value
            // When no history record is loaded, nothing is launched and the callback still returns
            // Unit.
            if (deps != null) {
                val pageIndex = viewModel.currentPageState.value
                // The pager's current page must be a valid index into the recognition result ids,
                // or this lookup throws.
                val recognitionResultId = deps.recognitionResultsIds[pageIndex]
                val language = viewModel.langRepository.getLangFlow().value
                // The addition runs in the view model's scope, so it is cancelled when that view
                // model is cleared.
                viewModel.viewModelScope.launch(
                    block = AddToCollectionContinuation(
                        viewModel,
                        recognitionResultId,
                        language,
                        deps,
                    )
                )
            }
            Unit
        }
        2 -> {
            val context = input as Drawable
            val binding = target as FragmentHomeTabBinding
            binding.indicator.setBackgroundResource(R.drawable.green_bg_8)
            false
        }
        else -> {
            val textView = input as TextView
            val binding = target as FragmentCoinUserDataBinding
            // Runs the save button's click listener as if the user had tapped it.
            binding.saveButton.performClick()
            Unit
        }
    }
}
