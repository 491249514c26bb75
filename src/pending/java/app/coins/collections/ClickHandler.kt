/*
 * Handles a view click by id. Id 0 goes to the collections tab fragment, and any other id to an
 * onboarding survey option.
 */
package app.coins.collections

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.binding.OnboardingSurveyOptionBinding
import app.ui.clicks.SettingsViewModel
import app.util.DensityConverter
import app.util.dpToPx
import coin.identifier.features.onboarding.ui.OnboardingSurveyOptionUi
import coin.identifier.features.onboarding.ui.SurveyOptionClickHandler
import kotlinx.coroutines.launch

class ClickHandler(
    val id: Int,
    val target: Any?,
    val argument: Any?,
) : View.OnClickListener {
  public override fun onClick(v: View) {
    when(id) {
      0 -> {
        (target as MyCoinsCollectionsTabFragment).onViewClicked((argument as SettingsViewModel), v)
        val page_ViewModel = (target as MyCoinsCollectionsTabFragment).viewModel
        // The coroutine runs in the view model's scope, so it outlives the fragment's view and
        // ends only when the view model is cleared.
        page_ViewModel.viewModelScope.launch {
            AddCollectionsClickCoroutine(page_ViewModel)
        }
      }
      else -> {
        (target as OnboardingSurveyOptionBinding).optionButton.setEnabled(false)
        (target as OnboardingSurveyOptionBinding).optionCard.setStrokeWidth(DensityConverter.convert(dpToPx(1)))
        (target as OnboardingSurveyOptionBinding).otherOptionButton.setEnabled(false)
        (argument as SurveyOptionClickHandler).invoke((OnboardingSurveyOptionUi.OPTION_2))
      }
    }
  }
}
