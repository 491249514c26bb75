package app.explore.ui

import android.view.View
import databinding.DialogFragmentSelectYearFilterBinding
import app.country.selection.SelectCountryFiltersFragment
import app.navigation2.hideKeyboard

/**
 * target's type must match kind: 0 needs a DailyInsightHolder, 1 a SelectCountryFiltersFragment,
 * anything else a DialogFragmentSelectYearFilterBinding. A mismatch throws ClassCastException on click.
 */
class ExploreClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            KIND_DAILY_INSIGHT_CARD -> {
                val holder = target as ExploreContentAdapter.DailyInsightHolder
                // item is read at click time, so a recycled holder reports whatever it was last
                // bound to.
                holder.onItemClicked(holder.item)
            }
            KIND_COUNTRY_FILTER_TRY_AGAIN -> {
                val fragment = target as SelectCountryFiltersFragment
                fragment.hideKeyboard()
                fragment.startViewModel()
            }
            else -> {
                // Any other kind clears the login form inputs
                val binding = target as DialogFragmentSelectYearFilterBinding
                binding.yearFromInput.text = null
                binding.yearToInput.text = null
                if (binding.yearToInput.isFocused) {
                    binding.yearFromInput.requestFocus()
                }
            }
        }
    }

    private companion object {
        const val KIND_DAILY_INSIGHT_CARD = 0
        const val KIND_COUNTRY_FILTER_TRY_AGAIN = 1
    }
}
