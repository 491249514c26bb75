/*
 * Holds the inflated step binding so the adapter can fill its image and texts.
 */
package coin.identifier.features.onboarding.ui

import androidx.recyclerview.widget.RecyclerView
import onboardingbinding.OnboardingStepBinding

class OnboardingPageViewHolder(
    val binding: OnboardingStepBinding
) : RecyclerView.ViewHolder(binding.root)
