package onboarding

import coin.identifier.features.onboarding.ui.OnboardingFragment

/** End of a page change: the pager settles on the view model's selected page (a fake drag may stop short). */
class AnimationEndAction(private val fragment: OnboardingFragment) : () -> Unit {
    override fun invoke() {
        val pager = fragment.view?.findViewById<androidx.viewpager2.widget.ViewPager2>(coin.identifier.R.id.onboardingViewPager) ?: return
        val page = fragment.viewModel.selectedPage.value
        if (pager.currentItem != page) pager.setCurrentItem(page, false)
    }
}
