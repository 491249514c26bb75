/*
 * Shows a scrolling body text whose links run in-app actions through a view model shared with the
 * parent fragment, and keeps the scroll view's bottom padding equal to the window's bottom inset.
 */
package nomatches

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.identification.ui.databinding.FragmentObjectNoMatchesBinding
import app.identification.ui.CoinIdentificationResultViewModel
import viewext.getRootInsets
import kotlin.LazyThreadSafetyMode
import androidx.core.view.ViewCompat
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel

internal class ObjectNoMatchesFragment : Fragment(2131492962) {
    @OptIn(KoinInternalApi::class)
    internal val viewModel: CoinIdentificationResultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved from the parent fragment's store, so this fragment and its parent share one
        // instance; with no parent fragment, requireParentFragment throws.
        val viewModelStore = requireParentFragment().viewModelStore
        val extras = defaultViewModelCreationExtras
        val scope = getKoinScope()
        resolveViewModel(CoinIdentificationResultViewModel::class, viewModelStore, extras = extras, scope = scope, parameters = null)
    }

    /**
     * Binds to the view that already exists, so it can be used only while the fragment's view is
     * alive.
     */
    val binding: FragmentObjectNoMatchesBinding by viewBinding(
        { fragment: Fragment -> FragmentObjectNoMatchesBinding.bind(fragment.requireView()) },
        emptyVbCallback(),
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val scrollContainerOne = binding.root
        // Bottom padding follows the insets of type mask 519
        val rootInsets = scrollContainerOne.getRootInsets(typeMask = 519)

        val nestedScrollView = binding.nestedScrollView
        // Sets the bottom padding right away; the listener registered below repeats this on every
        // later insets dispatch.
        nestedScrollView.setPadding(
            nestedScrollView.paddingLeft,
            nestedScrollView.paddingTop,
            nestedScrollView.paddingRight,
            rootInsets.bottom,
        )

        ViewCompat.setOnApplyWindowInsetsListener(scrollContainerOne, InsetsListener(this))

        // Links in the text trigger in-app actions instead of opening URLs
        binding.textBody.text = SpannableStringBuilder(getText(2131952112)).apply {
            getSpans(0, length, URLSpan::class.java).forEach { span ->
                val spanStart = getSpanStart(span)
                val spanEnd = getSpanEnd(span)

                // Removing the URLSpan first leaves the new span as the only clickable span over
                // that range for LinkMovementMethod.
                removeSpan(span)

                // The URLSpan's url string becomes the action key, for example "retake".
                setSpan(UrlClickSpan(span.url, this@ObjectNoMatchesFragment), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        // Without this movement method, taps on the spans would not reach their onClick.
        binding.textBody.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object
}
