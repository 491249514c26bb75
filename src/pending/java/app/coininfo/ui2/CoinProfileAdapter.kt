/*
 * Renders a coin's profile screen as a RecyclerView list of mixed rows built from
 * CoinProfileItemUi items, such as title, price, size, lettering, facts, similar coins, video,
 * user data and a feedback prompt. getItemViewType maps each item subtype to an integer view type.
 * onCreateViewHolder inflates the matching binding for that type and installs click and text
 * listeners once per holder, wired to the constructor lambdas. onBindViewHolder then fills the
 * views on every bind. Holders whose callbacks need the item store the last bound item in a field,
 * so a click reports whatever is bound at that moment. ItemDiffCallback decides which rows change
 * in place and which changes carry a payload, and the similar-coins row saves its horizontal
 * scroll position under a fixed key.
 */
package app.coininfo.ui2

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.util.Currency
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.StaticLayout
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.binding.BannerCardBinding
import app.binding.ButtonContainerBinding
import app.binding.CardButtonBinding
import app.binding.CardTextBinding
import app.binding.CoinDetailBinding
import app.binding.CollapsingScreenBinding
import app.binding.DetailTextBinding
import app.binding.FramedLabelBinding
import app.binding.FramedTextBinding
import app.binding.InputFormBinding
import app.binding.ProfileCardBinding
import app.binding.RecyclerLayoutBinding
import app.binding.ToggleGroupBinding
import app.binding.TripleTextBinding
import app.binding.TwoTextBinding
import app.coininfo.ui.SimilarCoinInfoUi
import app.common.getWindowWidth
import app.common.resolveText
import app.delegates.lateinitValue
import app.navigation3.UiText
import app.util.dpToPx
import app.util.applyChecked
import viewext.bindText
import viewext.bindTextOrHide
import viewext.getLayoutInflater
import app.views.loadImageMiddle
import viewext.moveCursorToEnd
import coin.identifier.features.coin_info.R
import coin.identifier.features.coin_info.ui.CoinGradeUi
import coin.identifier.features.coin_info.ui.CoinProfileItemUi
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.properties.Delegates
import app.ui2.DisallowParentInterceptListener
import app.ui2.StatefulListAdapter
import app.ui2.ViewStateStore.SavedStateProvider

/**
 * The callbacks are captured by holder listeners when holders are created, not on each bind, so
 * each holder calls these same lambdas for its whole life; states goes to StatefulListAdapter.
 */
class CoinProfileAdapter(
    states: Map<String, Parcelable>,
    val onSubscriptionBannerClicked: (View) -> Unit,
    val onUserFeedbackYesClicked: () -> Unit,
    val onUserFeedbackNoClicked: () -> Unit,
    val onUserFeedbackTextChanged: (String) -> Unit,
    val onUserFeedbackSendClicked: (String) -> Unit,
    val onOpenTalriFenClicked: (CoinProfileItemUi.TalriFenBelonging) -> Unit,
    val onFactsClicked: (Boolean) -> Unit,
    val onSimilarCoinClicked: (SimilarCoinInfoUi) -> Unit,
    val onVideoClicked: (CoinProfileItemUi.Video) -> Unit,
    val onUserProfileToggleClicked: (Boolean) -> Unit,
    val onAddUserDataClicked: () -> Unit,
    val onUserPhotosClicked: (CoinProfileItemUi.UserData) -> Unit,
    val onUserNotesClicked: (CoinProfileItemUi.UserData) -> Unit,
    val onEditUserDataClicked: () -> Unit,
) : StatefulListAdapter<CoinProfileItemUi>(states, ItemDiffCallback()) {

    /**
     * Must stay in step with onCreateViewHolder, which throws IllegalArgumentException for any
     * view type it has no branch for.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CoinProfileItemUi.CoinTitle -> VIEW_TYPE_TITLE
            is CoinProfileItemUi.ReferencePrice -> VIEW_TYPE_PRICE
            is CoinProfileItemUi.Composition -> VIEW_TYPE_COMPOSITION_TITLE
            is CoinProfileItemUi.Size -> VIEW_TYPE_SIZE_TITLE
            is CoinProfileItemUi.InfoLine -> VIEW_TYPE_INFO_TIDBIT
            // SubscriptionBanner and EmptyUserData are matched by value rather than with is, as
            // single instances with no data of their own.
            CoinProfileItemUi.SubscriptionBanner -> VIEW_TYPE_SUBSCRIPTION_BANNER
            is CoinProfileItemUi.TalriFenBelonging -> VIEW_TYPE_OFFICIAL_SET
            is CoinProfileItemUi.ProfileToggle -> VIEW_TYPE_USER_TOGGLE
            CoinProfileItemUi.EmptyUserData -> VIEW_TYPE_ADD_USER_ACTION
            is CoinProfileItemUi.UserData -> VIEW_TYPE_USER_INFO
            is CoinProfileItemUi.FeedbackPrompt -> VIEW_TYPE_USER_FEEDBACK
            is CoinProfileItemUi.Lettering -> VIEW_TYPE_LETTERING
            is CoinProfileItemUi.Facts -> VIEW_TYPE_FACTS
            is CoinProfileItemUi.SimilarCoins -> VIEW_TYPE_SIMILAR_COINS
            is CoinProfileItemUi.Video -> VIEW_TYPE_VIDEO
        }
    }

    /**
     * Routes a full bind through the payload overload with an empty list, so full binds and
     * payload binds run the same code.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * The payloads list is never read: every bind, including one triggered by a PAYLOAD_* change,
     * rewrites the whole row, and per-holder fields such as feedbackState decide what differs.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = getItem(position)
        when (item) {
            is CoinProfileItemUi.CoinTitle -> {
                val binding = (holder as CoinTitleViewHolder).binding
                val context = binding.root.context
                // Both branches set the background, which matters because a recycled holder may
                // still carry the other color.
                if (item.onWhiteSurface) {
                    binding.root.setBackgroundResource(R.color.bkg_coin_details_title_white)
                } else binding.root.setBackgroundResource(R.color.bkg_coin_details_title)

                val acquireDate = item.acquireDate
                // An empty date hides the whole card; otherwise the line reads as the acquired
                // title, a space, then the date tinted with secondary_5000.
                if (acquireDate == UiText.Empty) {
                    binding.acquireDateCard.isVisible = false
                } else {
                    binding.acquireDateCard.isVisible = true
                    binding.textPrimary.text = buildSpannedString {
                        append(context.getString(R.string.your_coins_profile_acquired_title))
                        append(" ")
                        val highlightColor = context.getColor(R.color.secondary_5000)
                        inSpans(ForegroundColorSpan(highlightColor)) {
                            append(acquireDate.resolveText(context))
                        }
                    }
                }
                binding.title.bindText(item.title)
                binding.groups.apply {
                    isVisible = item.groups.isNotEmpty()
                    // groups holds string resource ids, resolved one by one and joined with the
                    // default ", " separator, so two ids give "First, Second"; with none the view
                    // is hidden.
                    text = item.groups.joinToString(transform = context::getString)
                }
            }
            // Nothing to bind: the banner's only behavior is the click listener set in
            // onCreateViewHolder.
            CoinProfileItemUi.SubscriptionBanner -> {}
            is CoinProfileItemUi.InfoLine -> {
                val binding = (holder as InfoViewHolder).binding
                binding.infoTitle.bindText(item.title)
                binding.infoValue.bindText(item.value)
            }
            is CoinProfileItemUi.ReferencePrice -> {
                val binding = (holder as PriceViewHolder).binding
                binding.price.bindText(item.price)
            }
            is CoinProfileItemUi.TalriFenBelonging -> {
                val binding = (holder as TalriFenViewHolder).binding
                // Stored before any loading so the card and button listeners report this item even
                // while images are still loading.
                holder.itemModel = item
                binding.name.text = item.name
                // The loading layout is reset to visible on every bind, and the two flags below
                // are created fresh per bind and handed to both image loads in swapped order, so
                // each load's action can read what the other has recorded.
                binding.loadingLayout.isVisible = true
                val fadeInWithLoadingOnImageLoadError = Ref.BooleanRef()
                val fadeIn = Ref.BooleanRef()
                binding.bgImage.loadImageMiddle(
                    item.bgImage,
                    ImageLoadAction(
                        fadeIn,
                        binding,
                        fadeInWithLoadingOnImageLoadError
                    )
                )
                binding.previewImage.loadImageMiddle(
                    item.previewImage,
                    PlaceholderImageLoader(
                        fadeInWithLoadingOnImageLoadError,
                        binding,
                        fadeIn
                    )
                )
            }
            is CoinProfileItemUi.FeedbackPrompt -> {
                val holder = holder as UserFeedbackViewHolder
                // Compares classes, not values: DescribeProblem("abc") to DescribeProblem("abcd")
                // counts as the same type and does not animate, while IntroQuestion to
                // DescribeProblem does; FeedbackSent and NoProblems count as different types.
                val sameStateType = holder.feedbackState::class == item::class
                holder.feedbackState = item
                val binding = holder.binding
                when (item) {
                    // The intro step switches layouts without starting a transition.
                    CoinProfileItemUi.FeedbackPrompt.IntroQuestion -> {
                        binding.introLayout.isVisible = true
                        binding.describeProblemLayout.isVisible = false
                        binding.finishLayout.isVisible = false
                    }
                    is CoinProfileItemUi.FeedbackPrompt.DescribeProblem -> {
                        // setText would move the cursor and fire the text watcher again, so the
                        // field is rewritten only when it differs from item.text, as when the
                        // state is restored or changed from outside.
                        val problemInputText = binding.problemInput.text?.toString().orEmpty()
                        if (item.text != problemInputText.orEmpty()) {
                            binding.problemInput.setText(item.text)
                            binding.problemInput.moveCursorToEnd()
                        }
                        // Same five-character threshold as the text watcher in
                        // UserFeedbackViewHolder; the two must match or the button flips state
                        // between typing and rebinding.
                        binding.clearButton.isEnabled = item.text.length >= 5
                        // Animate only when switching to another feedback step
                        binding.card.also {
                            // beginDelayedTransition records the card's current layout and
                            // animates the visibility changes made after it within the same frame.
                            if (!sameStateType) TransitionManager.beginDelayedTransition(
                                it,
                                holder.transition
                            )
                        }
                        binding.introLayout.isVisible = false
                        binding.card.also {
                            if (!sameStateType) TransitionManager.beginDelayedTransition(
                                it,
                                holder.transition
                            )
                        }
                        binding.describeProblemLayout.isVisible = true
                    }
                    // Both end states share the finish layout.
                    CoinProfileItemUi.FeedbackPrompt.FeedbackSent,
                    CoinProfileItemUi.FeedbackPrompt.NoProblems -> {
                        binding.card.also {
                            if (!sameStateType) TransitionManager.beginDelayedTransition(
                                it,
                                holder.transition
                            )
                        }
                        binding.introLayout.isVisible = false
                        binding.describeProblemLayout.isVisible = false
                        binding.card.also {
                            if (!sameStateType) TransitionManager.beginDelayedTransition(
                                it,
                                holder.transition
                            )
                        }
                        binding.finishLayout.isVisible = true
                    }
                }
            }
            is CoinProfileItemUi.Composition -> {
                val binding = (holder as TextViewHolder).binding
                binding.text.bindText(item.text)
            }
            is CoinProfileItemUi.Size -> {
                val binding = (holder as DimensionsViewHolder).binding
                binding.weightValue.bindText(item.weight)
                binding.thicknessValue.bindText(item.thickness)
                binding.diameterValue.bindText(item.diameter)
            }
            is CoinProfileItemUi.Lettering -> {
                val binding = (holder as LetteringViewHolder).binding
                // The obverse title is tied to whether obverse text exists, so the heading never
                // appears without its text.
                binding.obverseLettering.bindTextOrHide(item.letteringObverse)
                binding.obverseLetteringTitle.apply {
                    isVisible = item.letteringObverse != UiText.Empty
                }
                binding.reverseLettering.apply {
                    bindTextOrHide(item.letteringReverse)
                    isVisible = item.letteringReverse != UiText.Empty
                }
            }
            is CoinProfileItemUi.Facts -> {
                // The facts container is cleared and refilled on each bind, one inflated section
                // per fact, so a recycled holder never keeps sections from an earlier item.
                val holder = holder as FactsViewHolder
                holder.item = item
                val binding = holder.binding
                binding.factsContainer.removeAllViews()
                val inflater = binding.root.getLayoutInflater()
                // 16dp converted to pixels and rounded, used as the gap above every fact but the
                // first: three facts get top paddings 0, 16dp, 16dp.
                val spacing = dpToPx(16).roundToInt()
                item.facts.forEachIndexed { index, fact ->
                    val itemView = inflater.inflate(
                        R.layout.item_collapsable_section,
                        binding.factsContainer,
                        false
                    )
                    binding.factsContainer.addView(itemView)
                    // Fails fast, naming the missing id, if the section layout lacks details_text.
                    val factText = itemView.findViewById<TextView>(R.id.details_text)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                itemView.resources.getResourceName(R.id.details_text)
                        )
                    // The cast below requires the section layout's root to be a LinearLayout.
                    factText.text = fact
                    (itemView as LinearLayout).updatePadding(top = if (index == 0) 0 else spacing)
                }
                // The listener gets the binding and the item bound now, so it acts on this bind's
                // facts.
                binding.factsContainer
                    .addOnLayoutChangeListener(
                        LayoutChangeListener(
                            binding,
                            item
                        )
                    )
                // Shown only when there are more than two facts, matching shownCollapsedItemCount
                // = 2 set in FactsViewHolder: three facts show the button, two do not; its checked
                // state mirrors isExpanded.
                binding.readMoreBtn.apply {
                    isVisible = item.facts.size > 2
                    applyChecked(item.isExpanded)
                }
            }
            is CoinProfileItemUi.SimilarCoins -> {
                // Restores the saved scroll position before submitting the list, so the nested
                // list comes back where it was scrolled.
                val holder = holder as SimilarCoinsViewHolder
                val sharedState = states[holder.stateKey]
                holder.layoutManager.onRestoreInstanceState(sharedState)
                holder.adapter.submitList(item.coins)
            }
            is CoinProfileItemUi.Video -> {
                // The item is stored for the card click. The gray rounded background shows until
                // an image draws, the fallback preview is loaded first, and VideoPreviewAction
                // receives the main preview to continue with.
                val holder = holder as VideoViewHolder
                holder.item = item
                val binding = holder.binding
                binding.subtitle.bindTextOrHide(item.description)
                binding.videoName.bindText(item.name)
                binding.videoPreview.setBackgroundResource(R.color.bkg_default_gray_round_corners)
                binding.videoPreview.loadImageMiddle(
                    item.videoPreviewFallback,
                    VideoPreviewAction(holder, binding, item.videoPreview)
                )
            }
            CoinProfileItemUi.EmptyUserData -> {}
            is CoinProfileItemUi.ProfileToggle -> {
                // The second button means user data is selected and the first means it is not,
                // matching the values ProfileToggleViewHolder sends back.
                val binding = (holder as ProfileToggleViewHolder).binding
                binding.toggleGroup.check(
                    if (item.isUserDataSelected) {
                        binding.secondButton
                    } else {
                        binding.firstButton
                    }.id
                )
            }
            is CoinProfileItemUi.UserData -> {
                val holder = holder as UserDataViewHolder
                holder.item = item
                val binding = holder.binding
                // Formats with ICU using item.currencyCode and that currency's standard fraction
                // digits in the default locale; for example 12.5 with "USD" in a US locale gives
                // "$12.50". A null value shows an en dash, and Currency.getInstance throws for a
                // code it does not recognize.
                binding.marketValue.text = item.marketValue?.let { value ->
                    NumberFormatter.with()
                        .unit(Currency.getInstance(item.currencyCode))
                        .precision(
                            Precision.currency(Currency.CurrencyUsage.STANDARD)
                        )
                        .locale(Locale.getDefault())
                        .format(value.toDouble()).toString()
                } ?: "–"
                binding.yearText.text = item.year?.toString() ?: "–"
                binding.gradeCard.apply {
                    val grade = item.grade
                    if (grade == null) {
                        isVisible = false
                    } else {
                        isVisible = true
                        binding.gradeTitle.text = buildSpannedString {
                            append(binding.root.context.getString(R.string.user_data_grade_title))
                            append(" ")
                            inSpans(StyleSpan(Typeface.BOLD)) {
                                append(binding.root.context.getString(grade.nameRes))
                            }
                        }
                        // UNGRADEABLE shows the grade_none string in place of a value; every other
                        // grade shows grade.value.
                        binding.gradeValue.text =
                            if (grade == CoinGradeUi.UNGRADEABLE) binding.root.context.getString(R.string.grade_none) else grade.value
                        // The selected dot is the enum's declaration index, so the order of
                        // CoinGradeUi entries decides placement on the 30-dot scale set in
                        // UserDataViewHolder.
                        val dotPosition = grade.ordinal
                        binding.gradeScale.apply {
                            setSelectedDotIndex(dotPosition)
                            // UNGRADEABLE dims scale, icon and label to 20% opacity; every other
                            // grade sets 1f again, which a recycled holder needs.
                            val readAlpha =
                                if (grade == CoinGradeUi.UNGRADEABLE) 0.2f else 1f
                            alpha = readAlpha
                            binding.gradeIcon.alpha = readAlpha
                            binding.gradeLabel.alpha = readAlpha
                        }
                        // The marker can only be placed once both views are measured
                        if (binding.gradeScale.width == 0 || binding.gradeMarker.width == 0) {
                            // Called on gradeCard, the apply receiver; the listener is given the
                            // holder and grade so it can align the marker after layout.
                            addOnLayoutChangeListener(
                                GradeMarkerLayoutListener(
                                    holder,
                                    grade
                                )
                            )
                        } else {
                            // Both views already have widths, so the marker can be placed right
                            // away.
                            holder.alignGradeMarker(grade)
                        }
                    }
                }
                // Hidden with no photos; otherwise shows a plural count of the photos and loads
                // the first one as the preview.
                binding.photosCard.apply {
                    if (item.photos.isEmpty()) {
                        isVisible = false
                    } else {
                        isVisible = true
                        binding.photosCount.bindText(
                            UiText.PluralResWithValue(
                                R.plurals.photos_count,
                                R.string.user_photos_title,
                                item.photos.size
                            )
                        )
                        binding.photosPreview.loadImageMiddle(item.photos.first())
                    }
                }
                // A null or empty note hides the notes card entirely.
                when (val text = item.note) {
                    null,
                    "" -> {
                        binding.notesCard.isVisible = false
                    }
                    else -> {
                        binding.notesCard.isVisible = true
                        // Requires the view's context to be the Activity itself; a wrapped context
                        // would fail this cast.
                        val activity = binding.root.context as Activity
                        // Width is the window width minus 48dp on each side, rounded: a 1080px
                        // window at density 3 gives 1080 − 2 × 144 = 792px, exact. Height is left
                        // unspecified.
                        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                            activity.getWindowWidth() - dpToPx(48).roundToInt() * 2,
                            View.MeasureSpec.EXACTLY
                        )
                        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                        // Measuring first gives the TextView a measuredWidth for the StaticLayout
                        // below, before the real text is set.
                        val notesText = binding.notesText.apply {
                            measure(widthSpec, heightSpec)
                        }
                        val readMoreButton = binding.notesReadMoreBtn
                        // Lays the note out off-screen to find out whether it exceeds the collapsed line count
                        val staticLayout = StaticLayout.Builder.obtain(
                            text,
                            0,
                            text.length,
                            notesText.paint,
                            notesText.measuredWidth
                        ).setLineSpacing(
                            notesText.lineSpacingExtra,
                            notesText.lineSpacingMultiplier
                        )
                            .setIncludePad(notesText.includeFontPadding)
                            .setBreakStrategy(notesText.breakStrategy)
                            .setHyphenationFrequency(notesText.hyphenationFrequency)
                            .build()
                        // For example, if the collapsed count is 3 and the note wraps to 5 lines,
                        // the button is shown; at 3 lines or fewer it is hidden.
                        readMoreButton.isVisible =
                            staticLayout.lineCount > notesText.shownCollapsedItemCount
                        notesText.text = text
                        // Posted so the expand state is applied after the new text has been laid
                        // out, not before.
                        notesText.post(
                            ReadMoreToggleRunnable(
                                binding,
                                item.isNotesExpanded
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Children are inflated with attachToRoot false because RecyclerView attaches them itself;
     * listeners installed here last for the holder's lifetime.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = parent.getLayoutInflater()
        return when (viewType) {
            VIEW_TYPE_TITLE -> CoinTitleViewHolder(CardTextBinding.inflate(inflater, parent, false))
            VIEW_TYPE_PRICE -> PriceViewHolder(FramedLabelBinding.inflate(inflater, parent, false))
            VIEW_TYPE_COMPOSITION_TITLE -> TextViewHolder(FramedTextBinding.inflate(inflater, parent, false))
            VIEW_TYPE_INFO_TIDBIT -> InfoViewHolder(TwoTextBinding.inflate(inflater, parent, false))
            VIEW_TYPE_USER_FEEDBACK -> UserFeedbackViewHolder(
                InputFormBinding.inflate(inflater, parent, false),
                onFeedbackYes = onUserFeedbackYesClicked,
                onFeedbackNo = onUserFeedbackNoClicked,
                onTextChanged = onUserFeedbackTextChanged,
                onSendClicked = onUserFeedbackSendClicked
            )
            VIEW_TYPE_SIZE_TITLE -> DimensionsViewHolder(
                TripleTextBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_LETTERING -> LetteringViewHolder(
                DetailTextBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_FACTS -> FactsViewHolder(
                CollapsingScreenBinding.inflate(inflater, parent, false),
                onFactsClicked
            )
            VIEW_TYPE_VIDEO -> {
                VideoViewHolder(
                    ProfileCardBinding.inflate(inflater, parent, false),
                    onVideoClicked
                )
            }
            VIEW_TYPE_SIMILAR_COINS -> {
                SimilarCoinsViewHolder(
                    RecyclerLayoutBinding.inflate(inflater, parent, false),
                    onSimilarCoinClicked
                )
            }
            VIEW_TYPE_USER_TOGGLE -> {
                ProfileToggleViewHolder(
                    ToggleGroupBinding.inflate(inflater, parent, false),
                    onUserProfileToggleClicked
                )
            }
            VIEW_TYPE_ADD_USER_ACTION -> {
                // The add-data holder and the banner holder keep only the root view, so their
                // listeners are set on the binding before it is dropped.
                AddUserDataViewHolder(ButtonContainerBinding.inflate(inflater, parent, false)
                    .also { it.addButton.setOnClickListener { onAddUserDataClicked() } }.root)
            }
            VIEW_TYPE_USER_INFO -> UserDataViewHolder(
                CoinDetailBinding.inflate(inflater, parent, false),
                onUserPhotosClicked,
                onUserNotesClicked,
                onEditUserDataClicked,
            )
            VIEW_TYPE_SUBSCRIPTION_BANNER -> {
                SubscriptionBannerViewHolder(BannerCardBinding
                    .inflate(inflater, parent, false)
                    .also { binding ->
                        binding.bannerView.setOnClickListener(onSubscriptionBannerClicked)
                    }
                    .root)
            }
            VIEW_TYPE_OFFICIAL_SET -> {
                TalriFenViewHolder(
                    CardButtonBinding.inflate(inflater, parent, false),
                    onOpenSetClicked = onOpenTalriFenClicked,
                )
            }
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<CoinProfileItemUi>() {
        /**
         * CoinTitle, ProfileToggle, UserData, FeedbackPrompt and TalriFenBelonging match by
         * type alone, so each is treated as a single row that changes in place. Every other item
         * matches only when fully equal, so any change to it is a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: CoinProfileItemUi, newItem: CoinProfileItemUi): Boolean {
            return oldItem is CoinProfileItemUi.CoinTitle && newItem is CoinProfileItemUi.CoinTitle ||
                    oldItem is CoinProfileItemUi.ProfileToggle && newItem is CoinProfileItemUi.ProfileToggle ||
                    oldItem is CoinProfileItemUi.UserData && newItem is CoinProfileItemUi.UserData ||
                    oldItem is CoinProfileItemUi.FeedbackPrompt && newItem is CoinProfileItemUi.FeedbackPrompt ||
                    oldItem is CoinProfileItemUi.TalriFenBelonging && newItem is CoinProfileItemUi.TalriFenBelonging ||
                    oldItem == newItem
        }

        /**
         * When items match but this returns false, RecyclerView asks getChangePayload and rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: CoinProfileItemUi, newItem: CoinProfileItemUi): Boolean {
            return oldItem == newItem
        }

        /**
         * A payload is returned only when a toggle's selection flips or for any pair of
         * FeedbackPrompt items, including a change to a different step; every other change gets
         * null. With RecyclerView's default item animator, a non-null payload rebinds the same
         * holder instead of cross-fading to another, which keeps feedbackState and the typed text.
         */
        override fun getChangePayload(oldItem: CoinProfileItemUi, newItem: CoinProfileItemUi): Any? {
            when (oldItem) {
                is CoinProfileItemUi.ProfileToggle -> {
                    if (newItem is CoinProfileItemUi.ProfileToggle) {
                        if (oldItem.isUserDataSelected != newItem.isUserDataSelected) {
                            return PAYLOAD_PROFILE_TOGGLE_CHECKED
                        }
                    }
                }
                is CoinProfileItemUi.FeedbackPrompt -> {
                    if (newItem is CoinProfileItemUi.FeedbackPrompt) return PAYLOAD_USER_FEEDBACK
                }
                else -> {}
            }
            return null
        }
    }

    /**
     * Implements SavedStateProvider so the adapter can save and restore the nested list's scroll
     * position.
     */
    class SimilarCoinsViewHolder(
        binding: RecyclerLayoutBinding,
        onSimilarCoinItemClicked: (SimilarCoinInfoUi) -> Unit,
    ) : ViewHolder(binding.root), SavedStateProvider {

        /**
         * The key is a fixed string, so every instance of this holder saves to and restores from
         * the same entry.
         */
        val stateKey = "CoinProfileSimilarCoinsViewHolderState"
        val adapter = SimilarCoinsAdapter(onSimilarCoinItemClicked)
        val layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)

        init {
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addOnItemTouchListener(DisallowParentInterceptListener())
        }

        /**
         * Casts to LinearLayoutManager.SavedState, which is the type LinearLayoutManager returns
         * from onSaveInstanceState.
         */
        override fun getSavedState(): LinearLayoutManager.SavedState? {
            return layoutManager.onSaveInstanceState() as LinearLayoutManager.SavedState?
        }

        override fun getKey(): String = this.stateKey
    }

    /**
     * The card and the action button both report itemModel, which is read at click time and so
     * reflects the latest bind.
     */
    class TalriFenViewHolder(
        val binding: CardButtonBinding,
        onOpenSetClicked: (CoinProfileItemUi.TalriFenBelonging) -> Unit,
    ) : ViewHolder(binding.root) {
        var itemModel: CoinProfileItemUi.TalriFenBelonging by Delegates.lateinitValue()

        init {
            binding.card.setOnClickListener {
                onOpenSetClicked(itemModel)
            }
            binding.actionButton.setOnClickListener {
                onOpenSetClicked(itemModel)
            }
        }
    }

    class CoinTitleViewHolder(val binding: CardTextBinding) : ViewHolder(binding.root)

    class InfoViewHolder(val binding: TwoTextBinding) : ViewHolder(binding.root)

    class PriceViewHolder(val binding: FramedLabelBinding) : ViewHolder(binding.root)

    class TextViewHolder(val binding: FramedTextBinding) : ViewHolder(binding.root)

    class VideoViewHolder(
        val binding: ProfileCardBinding,
        onVideoClicked: (CoinProfileItemUi.Video) -> Unit,
    ) : ViewHolder(binding.root) {
        /**
         * Set on every bind and read by the card click, so the click reports the video bound now.
         */
        var item: CoinProfileItemUi.Video by Delegates.lateinitValue()

        init {
            binding.card.setOnClickListener {
                onVideoClicked(item)
            }
        }
    }

    class LetteringViewHolder(val binding: DetailTextBinding) : ViewHolder(binding.root)

    class SubscriptionBannerViewHolder(view: View) : ViewHolder(view)

    class AddUserDataViewHolder(view: View) : ViewHolder(view)

    class FactsViewHolder(
        val binding: CollapsingScreenBinding,
        val onFactsClicked: (Boolean) -> Unit,
    ) : ViewHolder(binding.root) {

        /**
         * The click sends the opposite of the bound item's isExpanded and does not expand the view
         * itself; the view changes only when a new Facts item is bound.
         */
        var item: CoinProfileItemUi.Facts by Delegates.lateinitValue()

        init {
            binding.contentLayout.apply {
                // Two matches the threshold onBindViewHolder uses to show the read-more button.
                shownCollapsedItemCount = 2
            }
            binding.root.setOnClickListener {
                onFactsClicked(!item.isExpanded)
            }
        }
    }

    /**
     * Owns the feedback form's listeners. The counter text is built inline, hence the lint
     * suppression.
     */
    @SuppressLint("SetTextI18n")
    class UserFeedbackViewHolder(
        val binding: InputFormBinding,
        val onFeedbackYes: () -> Unit,
        val onFeedbackNo: () -> Unit,
        val onTextChanged: (String) -> Unit,
        val onSendClicked: (String) -> Unit,
    ) : ViewHolder(binding.root) {

        /**
         * Shared by every transition this holder starts; its duration is the platform long
         * animation time.
         */
        val transition = AutoTransition()
        /**
         * Starts at IntroQuestion, so a first bind of IntroQuestion counts as no step change,
         * while a first bind of DescribeProblem animates.
         */
        var feedbackState: CoinProfileItemUi.FeedbackPrompt = CoinProfileItemUi.FeedbackPrompt.IntroQuestion

        init {
            transition.duration =
                itemView.context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            binding.submitButton.setOnClickListener { onFeedbackYes.invoke() }
            binding.cancelButton.setOnClickListener { onFeedbackNo.invoke() }
            binding.clearButton.setOnClickListener {
                onSendClicked(binding.problemInput.text?.toString().orEmpty())
            }

            binding.problemInput.apply {
                // Caps input at 300 characters, the same limit shown in the counter below; change
                // both together.
                filters = arrayOf(InputFilter.LengthFilter(300))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i2: Int,
                        i3: Int
                    ) = Unit

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i2: Int,
                        i3: Int
                    ) = Unit

                    override fun afterTextChanged(editable: Editable?) {
                        val text = editable?.toString().orEmpty()
                        // The outer label is needed because the TextWatcher object has its own
                        // onTextChanged method, which would otherwise take the name.
                        this@UserFeedbackViewHolder.onTextChanged(text)
                        // Runs on every edit, including setText from a bind, so the counter reads,
                        // for example, "12/300".
                        binding.hintText.text = "${text.length}/300"
                        binding.clearButton.isEnabled = text.length >= 5
                    }
                })
            }
        }
    }

    class ProfileToggleViewHolder(
        val binding: ToggleGroupBinding,
        onUserProfileToggleClicked: (Boolean) -> Unit,
    ) : ViewHolder(binding.root) {

        init {
            // The second button reports true (user data selected) and the first reports false.
            binding.secondButton.setOnClickListener {
                onUserProfileToggleClicked(true)
            }
            binding.firstButton.setOnClickListener {
                onUserProfileToggleClicked(false)
            }
        }
    }

    class DimensionsViewHolder(val binding: TripleTextBinding) : ViewHolder(binding.root)

    class UserDataViewHolder(
        val binding: CoinDetailBinding,
        onUserPhotosClicked: (CoinProfileItemUi.UserData) -> Unit,
        onUserNotesClicked: (CoinProfileItemUi.UserData) -> Unit,
        onEditUserDataClicked: () -> Unit,
    ) : ViewHolder(binding.root) {

        var item: CoinProfileItemUi.UserData by Delegates.lateinitValue()

        init {
            // The scale has 30 dots, and the bind selects one by grade.ordinal.
            binding.gradeScale.setDotsCount(30)
            binding.photosCard.setOnClickListener {
                onUserPhotosClicked(this.item)
            }
            binding.notesCard.setOnClickListener {
                onUserNotesClicked(this.item)
            }
            binding.editButton.setOnClickListener {
                onEditUserDataClicked()
            }
        }

        /**
         * UNGRADEABLE centers the marker on the scale: scale 600 and marker 40 give 280. Otherwise
         * the marker is centered on the selected dot and clamped to stay inside the scale: offset
         * 10 gives −10, clamped to 0; offset 590 gives 570, clamped to 560. Half the marker width
         * uses integer division, so a 41px marker counts as 20.
         */
        fun alignGradeMarker(grade: CoinGradeUi) {
            if (grade == CoinGradeUi.UNGRADEABLE) {
                binding.gradeMarker.translationX =
                    (binding.gradeScale.width / 2f) - (binding.gradeMarker.width / 2f)
            } else {
                binding.gradeMarker.translationX =
                    (binding.gradeScale.selectedDotOffset - binding.gradeMarker.width / 2)
                        .coerceIn(
                            0f,
                            binding.gradeScale.width.toFloat() - binding.gradeMarker.width
                        )
            }
        }
    }

    /**
     * The view type values only need to be distinct within this adapter; the payload strings are
     * what getChangePayload returns.
     */
    private companion object {
        const val VIEW_TYPE_TITLE = 10
        const val VIEW_TYPE_SUBSCRIPTION_BANNER = 11
        const val VIEW_TYPE_INFO_TIDBIT = 12
        const val VIEW_TYPE_USER_FEEDBACK = 13
        const val VIEW_TYPE_PRICE = 14
        const val VIEW_TYPE_OFFICIAL_SET = 15
        const val VIEW_TYPE_COMPOSITION_TITLE = 16
        const val VIEW_TYPE_SIZE_TITLE = 17
        const val VIEW_TYPE_LETTERING = 18
        const val VIEW_TYPE_FACTS = 19
        const val VIEW_TYPE_SIMILAR_COINS = 20
        const val VIEW_TYPE_VIDEO = 21
        const val VIEW_TYPE_USER_TOGGLE = 22
        const val VIEW_TYPE_ADD_USER_ACTION = 23
        const val VIEW_TYPE_USER_INFO = 24

        const val PAYLOAD_PROFILE_TOGGLE_CHECKED = "PROFILE_TOGGLE_CHECKED"
        const val PAYLOAD_USER_FEEDBACK = "PROFILE_USER_FEEDBACK"
    }
}
