/*
 * Feeds onboarding pages into a RecyclerView and diffs list updates with
 * OnboardingPageDiffCallback. The kind of each item picks a view type. Step items get an
 * OnboardingPageViewHolder whose image, title and subtitle are bound from the item's resource ids.
 * The Survey item gets a SurveyPageViewHolder whose option buttons are wired once, when the holder
 * is created, to SurveyOptionClickListener with the handler given to the adapter. Survey holders
 * need no work in onBindViewHolder, because their content does not come from the item.
 */
package coin.identifier.features.onboarding.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import onboardingbinding.OnboardingStepBinding
import onboardingbinding.SurveyPageBinding
import onboarding.ui.callbacks.OnboardingPageDiffCallback
import pages.SurveyOptionClickListener
import pages.SurveyPageViewHolder
import viewext.getLayoutInflater

class OnboardingPageAdapter(
    private val onSurveyOptionClick: SurveyOptionClickHandler
) : ListAdapter<OnboardingPageItemUi, RecyclerView.ViewHolder>(OnboardingPageDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is OnboardingPageItemUi.Step -> VIEW_TYPE_STEP_ITEM
            // Survey is matched by equality, not with is, so it is used as a single value.
            OnboardingPageItemUi.Survey -> VIEW_TYPE_SURVERY_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OnboardingPageViewHolder -> with(holder.binding) {
                // The cast holds because only the step view type creates an
                // OnboardingPageViewHolder.
                val data = getItem(position) as OnboardingPageItemUi.Step

                imageView.setImageResource(data.imageRes)
                titleTextView.setText(data.titleRes)
                subtitleTextView.setText(data.subtitleRes)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_STEP_ITEM -> OnboardingPageViewHolder(
                OnboardingStepBinding.inflate(
                    parent.getLayoutInflater(),
                    parent,
                    false
                )
            )
            VIEW_TYPE_SURVERY_ITEM -> {
                val binding = SurveyPageBinding.inflate(
                    parent.getLayoutInflater(),
                    parent,
                    false
                )

                // Listeners are attached here rather than in onBindViewHolder, so a recycled
                // survey holder keeps them and they are not set again on each bind.
                val newHolder = SurveyPageViewHolder(binding.root)

                with(binding) {
                    val handler = onSurveyOptionClick
                    option1.setOnClickListener(
                        SurveyOptionClickListener(binding, handler, OnboardingSurveyOptionUi.OPTION_1)
                    )

                    option2.setOnClickListener(
                        SurveyOptionClickListener(binding, handler, OnboardingSurveyOptionUi.OPTION_2)
                    )

                    option3.setOnClickListener(
                        SurveyOptionClickListener(binding, handler)
                    )
                }

                newHolder
            }

            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    private companion object {
        /**
         * These values only need to differ from each other; any other view type makes
         * onCreateViewHolder throw.
         */
        private const val VIEW_TYPE_STEP_ITEM = 0x1
        private const val VIEW_TYPE_SURVERY_ITEM = 0x2
    }
}
