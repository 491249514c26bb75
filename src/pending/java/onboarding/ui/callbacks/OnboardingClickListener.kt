/*
 * Implements one View.OnClickListener whose constructor arguments are cast to what the chosen
 * action needs. These are a survey option binding with its callback, a coin or group view holder
 * with an item callback, or a year dialog with its picker binding. A variant paired with arguments
 * of the wrong types fails with ClassCastException only when the view is clicked.
 */
package onboarding.ui.callbacks

import android.view.View
import app.navigation2.sendResult
import app.talrifen.adapter.TalriFenCoinAdapter
import app.ui.binding4.WheelPickerDialogBinding
import app.yearselection.YearSelectionDialog
import app.yearselection.YearSelectionResult
import coin.identifier.features.explore.ui.official_set.model.OfficialSetCoinItemUi
import coin.identifier.features.onboarding.ui.OnboardingSurveyOptionUi
import coin.identifier.features.search.ui.CoinPopularGroupUi
import databinding.OnboardingSurveyOptionBinding
import app.util.dpToPx
import androidx.navigation.fragment.findNavController
import search.ui.CoinPopularGroupAdapter
import kotlin.math.roundToInt
import kotlin.text.toIntOrNull

/**
 * Click listener shared by several screens: [variant] selects the action,
 * [first] and [second] hold the objects that action works on.
 */
internal class OnboardingClickListener(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                // Widens the card stroke and disables both buttons before reporting OPTION_1, so
                // the option shows as picked and neither button reacts again.
                val callbackViewBinding = first as OnboardingSurveyOptionBinding
                callbackViewBinding.optionCard.strokeWidth = dpToPx(1).roundToInt()
                callbackViewBinding.firstButton.isEnabled = false
                callbackViewBinding.secondButton.isEnabled = false
                (second as (OnboardingSurveyOptionUi) -> Unit).invoke(OnboardingSurveyOptionUi.OPTION_1)
            }
            1 -> {
                // The item is read from the holder at click time, so it is whatever the holder was
                // last bound to.
                val holder = second as TalriFenCoinAdapter.CoinViewHolder
                val item = holder.item
                (first as (OfficialSetCoinItemUi) -> Unit).invoke(item)
            }
            2 -> {
                // Throws if the click arrives without a view; only this branch needs the view,
                // which it passes on to the callback.
                val view = v!!
                val holder = second as CoinPopularGroupAdapter.GroupViewHolder
                val item = holder.item
                (first as (View, CoinPopularGroupUi) -> Unit).invoke(view, item)
            }
            else -> {
                // Pops the dialog first, then sends the result. A picker item of "2001" sends
                // 2001.
                val dialog = first as YearSelectionDialog
                dialog.findNavController().popBackStack()
                // Falls back to 0 when the picked item is not a number.
                val year = (second as WheelPickerDialogBinding).yearPicker.currentItem.toIntOrNull()
                dialog.sendResult(YearSelectionResult, year ?: 0)
            }
        }
    }
}
