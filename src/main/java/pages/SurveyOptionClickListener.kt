package pages

import android.view.View
import coin.identifier.features.onboarding.ui.OnboardingSurveyOptionUi
import coin.identifier.features.onboarding.ui.SurveyOptionClickHandler
import onboardingbinding.SurveyPageBinding

/**
 * A tap on a survey answer: every option is disabled first, so a second tap cannot send another answer, then
 * [option] goes to [handler].
 */
class SurveyOptionClickListener(
    private val binding: SurveyPageBinding,
    private val handler: SurveyOptionClickHandler,
    private val option: OnboardingSurveyOptionUi = OnboardingSurveyOptionUi.OPTION_3,
) : View.OnClickListener {
    override fun onClick(v: View) {
        binding.option1.isEnabled = false
        binding.option2.isEnabled = false
        binding.option3.isEnabled = false
        handler(option)
    }
}
