/*
 * Shows a subscription banner in a RecyclerView. A ListAdapter diffs SubscriptionUiState items,
 * builds one FracSub001Binding holder per banner page and renders the price title and trial
 * controls from each item's bannerUi. User actions leave through the six constructor lambdas,
 * which are passed to each holder when it is created and wired to its views once in the holder's
 * init block. Both onBindViewHolder overloads end in renderBanner, which sets every view it
 * touches on each bind, so a recycled holder shows no state left over from an earlier item.
 */
package app.subscription.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.FracSub001Binding
import viewext.getLayoutInflater
import app.navigation2.resolve

class SubsBannerAdapter(
    private val onCloseBannerClicked: () -> Unit,
    private val onFreeTrialClicked: (Boolean) -> Unit,
    private val onContinueClicked: () -> Unit,
    private val onContinueDebugLongClickedClicked: () -> Unit,
    private val onTermsOfUseClicked: () -> Unit,
    private val onPrivacyPolicyClicked: () -> Unit,
) : ListAdapter<SubscriptionUiState, SubsBannerAdapter.BaseBannerViewHolder>(SubsBannerAdapter.BannerDiffCallback()) {

    /**
     * Only VIEW_TYPE_BANNER_PAGE is built here; getItemViewType maps Subs001 items to it, and any
     * other type code throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBannerViewHolder {
        val inflater = parent.getLayoutInflater()

        return when (viewType) {
            VIEW_TYPE_BANNER_PAGE -> {
                BannerViewHolder(
                    binding = FracSub001Binding.inflate(inflater, parent, false),
                    onCloseBannerClicked = onCloseBannerClicked,
                    onFreeTrialClicked = onFreeTrialClicked,
                    onContinueClicked = onContinueClicked,
                    onContinueDebugLongClickedClicked = onContinueDebugLongClickedClicked,
                    onTermsOfUseClicked = onTermsOfUseClicked,
                    onPrivacyPolicyClicked = onPrivacyPolicyClicked
                )
            }
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SubscriptionUiState.BannerState.Subs001 -> VIEW_TYPE_BANNER_PAGE
        }
    }

    /**
     * Passes an empty payload list to the other overload; renderBanner draws the same way with or
     * without payloads, so every bind redraws the whole banner.
     */
    override fun onBindViewHolder(holder: BaseBannerViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: BaseBannerViewHolder, position: Int, payloads: List<Any>) {
        val item = getItem(position)
        when (holder) {
            is BannerViewHolder -> renderBanner((item as SubscriptionUiState.BannerState.Subs001), holder)
        }
    }

    private fun renderBanner(item: SubscriptionUiState.BannerState.Subs001, holder: BannerViewHolder) {
        with(holder.binding) {
            val context = root.context
            val uiPrice: String = item.bannerUi.price.resolve(context).toString()
            val uiTitle: String = item.bannerUi.priceTemplate.resolve(context).toString()
            // The resolved template is expected to contain the resolved price, and the first match
            // is made bold. For the title "Then 9.99 per month" and the price "9.99", startIndex
            // is 5 and endIndex is 9.
            val startIndex = uiTitle.indexOf(uiPrice)
            val endIndex = startIndex + uiPrice.length

            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the span bold, while
            // text inserted at its end stays plain.
            val spannable = SpannableStringBuilder(uiTitle).apply {
                setSpan(
                    android.text.style.StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            textTitleSubs001.text = spannable


            // Show the first title variant, hide the second
            groupTitleV1.visibility = View.VISIBLE
            groupTitleV2.visibility = View.GONE

            // Switch state і subsHeadline4 залежить від hasTrialPeriod і вибору
            val hasTrial = item.bannerUi.hasTrial
            // The switch is shown only when the plan has a trial, but its checked state always
            // follows isTrialSelected, so it is already right when it appears.
            freeTrialSwitch.isVisible = hasTrial
            freeTrialSwitch.isChecked = item.bannerUi.isTrialSelected
            // INVISIBLE, not GONE, keeps the space of the headline in the layout while it is
            // hidden.
            subsHeadline4.visibility =
                if (hasTrial && item.bannerUi.isTrialSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    sealed class BaseBannerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BannerViewHolder(
        val binding: FracSub001Binding,
        private val onCloseBannerClicked: () -> Unit,
        private val onFreeTrialClicked: (Boolean) -> Unit,
        private val onContinueClicked: () -> Unit,
        onContinueDebugLongClickedClicked: () -> Unit,
        private val onTermsOfUseClicked: () -> Unit,
        private val onPrivacyPolicyClicked: () -> Unit,
    ) : BaseBannerViewHolder(binding.root) {
        /**
         * The listeners read nothing from the bound item, so setting them once per holder is
         * enough across rebinds.
         */
        init {
            setupClickListeners()
        }

        private fun setupClickListeners() {
            binding.apply {
                imgClose.setOnClickListener { onCloseBannerClicked() }
                // A switch toggles before its click listener runs, so the callback gets the new
                // checked state.
                freeTrialSwitch.setOnClickListener { onFreeTrialClicked(freeTrialSwitch.isChecked) }
                buttonSubscribePremium.setOnClickListener { onContinueClicked() }
                textTermsOfUse.setOnClickListener { onTermsOfUseClicked() }
                textPrivacyPolicy.setOnClickListener { onPrivacyPolicyClicked() }
            }
        }
    }

    class BannerDiffCallback : DiffUtil.ItemCallback<SubscriptionUiState>() {
        /**
         * Any two Subs001 items count as the same item, so a changed banner is updated in place
         * rather than removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: SubscriptionUiState, newItem: SubscriptionUiState): Boolean =
            oldItem is SubscriptionUiState.BannerState.Subs001 && newItem is SubscriptionUiState.BannerState.Subs001

        override fun areContentsTheSame(oldItem: SubscriptionUiState, newItem: SubscriptionUiState): Boolean = oldItem == newItem

        /**
         * For example, two Subs001 items that differ in isTrialSelected give the payload
         * "TrialSelectedChanged"; every other case gives null, which asks for a full rebind.
         */
        override fun getChangePayload(oldItem: SubscriptionUiState, newItem: SubscriptionUiState): Any? {
            return if (
                oldItem is SubscriptionUiState.BannerState.Subs001
                && newItem is SubscriptionUiState.BannerState.Subs001
                && oldItem.bannerUi.isTrialSelected != newItem.bannerUi.isTrialSelected
            ) {
                "TrialSelectedChanged" 
            } else {
                null
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_BANNER_PAGE = 1
    }
}
