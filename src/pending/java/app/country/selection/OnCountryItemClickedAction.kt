/*
 * Shows the pro-opportunity message through the view model, then suspends for 2.5 seconds so the
 * caller resumes only after that delay.
 */
package app.country.selection

import app.navigation3.UiText
import kotlinx.coroutines.delay

class OnCountryItemClickedAction(
    private val viewModel: SelectCountryFiltersViewModel
) {

    companion object {
        private const val MESSAGE_DELAY_MILLIS = 2500L
    }

    suspend operator fun invoke() {
        viewModel.showMessage(
            message = UiText.ResText(R.string.sc_Pro_Opportunity_Made_For_You)
        )
        delay(MESSAGE_DELAY_MILLIS)
    }
}
