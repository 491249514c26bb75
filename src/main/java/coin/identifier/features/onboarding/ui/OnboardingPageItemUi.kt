package coin.identifier.features.onboarding.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import coin.identifier.R

/** A page of the onboarding: one of the three steps, or the survey (when remote config enables it). */
sealed interface OnboardingPageItemUi {

    enum class Step(
        @DrawableRes val imageRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val subtitleRes: Int,
    ) : OnboardingPageItemUi {
        PAGE_1(R.drawable.onboarding_step_1, R.string.onboarding_step_1_title, R.string.onboarding_step_1_subtitle),
        PAGE_2(R.drawable.onboarding_step_2, R.string.onboarding_step_2_title, R.string.onboarding_step_2_subtitle),
        PAGE_3(R.drawable.onboarding_step_3, R.string.onboarding_step_3_title, R.string.onboarding_step_3_subtitle),
    }

    data object Survey : OnboardingPageItemUi
}
