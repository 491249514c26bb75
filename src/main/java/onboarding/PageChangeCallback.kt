package onboarding

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import coin.identifier.features.onboarding.ui.OnboardingFragment
import coin.identifier.features.onboarding.ui.OnboardingPageItemUi
import com.google.android.material.button.MaterialButton

/** The continue button is for the steps: the survey page goes on through its answers. */
class PageChangeCallback(private val fragment: OnboardingFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val page = fragment.viewModel.pages.value.getOrNull(position)
        fragment.view?.findViewById<MaterialButton>(coin.identifier.R.id.continueBtn)?.isVisible = page != OnboardingPageItemUi.Survey
    }
}
