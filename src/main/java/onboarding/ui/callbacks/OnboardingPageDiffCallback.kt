/*
 * Lets DiffUtil compare onboarding page items. Both the identity check and the content check use
 * equals, so any changed field makes DiffUtil treat the item as removed and inserted rather than
 * changed in place.
 */
package onboarding.ui.callbacks

import androidx.recyclerview.widget.DiffUtil
import coin.identifier.features.onboarding.ui.OnboardingPageItemUi

internal class OnboardingPageDiffCallback : DiffUtil.ItemCallback<OnboardingPageItemUi>() {

    override fun areItemsTheSame(
        oldItem: OnboardingPageItemUi,
        newItem: OnboardingPageItemUi
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: OnboardingPageItemUi,
        newItem: OnboardingPageItemUi
    ): Boolean {
        return oldItem == newItem
    }
}
