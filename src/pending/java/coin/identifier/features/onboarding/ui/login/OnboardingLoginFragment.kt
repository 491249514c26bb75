/*
 * Shows the onboarding login screen: a terms and privacy text with clickable links, Facebook,
 * Google and continue buttons that all go through viewModel.handleLogin, and a splash-to-login
 * animation. setupView wires the views, then starts a coroutine on the view lifecycle. That
 * coroutine waits for the host activity's onboarding animation and the A/B status. It then either
 * shows the final login state at once or plays the splash and fade sequence step by step.
 * setupData collects the view-model's view state while the view is STARTED and maps it to the
 * progress indicator, an error dialog or registration completion.
 */
package coin.identifier.features.onboarding.ui.login

import abtest.OnboardingAbTest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding
import dialogs.ErrorDialogFragment
import errors.ErrorType
import viewext.getRootInsets
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import main.OnboardingAnimationHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import shared.ScreenContract
import shared.SharedViewModel

class OnboardingLoginFragment :
    BaseFragment<OnboardingLoginViewModel>(R.layout.fragment_onboarding_login), ScreenContract {

    // region Delegates
    override val viewModel: OnboardingLoginViewModel by viewModel()
    override val sharedViewModel: SharedViewModel by viewModel()
    // endregion

    // region Bindings
    private val binding by viewBinding(FragmentOnboardingLoginBinding::bind)
    // endregion

    // region Overridden Functions
    override fun setupView() {
        // Called first, so the inset spacers are sized when the first insets arrive.
        setupWindowInsets()
        with(binding) {
            val onTermsOfUseClick = viewModel::onTermsOfUseClick
            val onPrivacyPolicyClick = viewModel::onPrivacyPolicyClick
            // replace the URL spans of the text: the first opens the terms of use, the others the privacy policy
            val termsAndPolicy = SpannableStringBuilder(root.context.getText(R.string.onboarding_terms_and_policy))
            // Links are told apart only by their order in the returned array: with two links the
            // first becomes terms and the second privacy, and with three the last two both open
            // privacy. A string without URL spans is shown with no clickable parts.
            termsAndPolicy.getSpans(0, termsAndPolicy.length, URLSpan::class.java).forEachIndexed { index, urlSpan ->
                val spanStart = termsAndPolicy.getSpanStart(urlSpan)
                val spanEnd = termsAndPolicy.getSpanEnd(urlSpan)
                // Start and end are read before removal, because a removed span no longer has a
                // position. Removing the URLSpan keeps it from opening its URL when the text is
                // tapped.
                termsAndPolicy.removeSpan(urlSpan)
                val clickableSpan = if (index == 0) {
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onTermsOfUseClick()
                        }
                    }
                } else {
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onPrivacyPolicyClick()
                        }
                    }
                }
                termsAndPolicy.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            termsAndPolicyText.text = termsAndPolicy
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            termsAndPolicyText.movementMethod = LinkMovementMethod.getInstance()
            signInFacebookBtn.setOnClickListener { onFacebookLoginClick() }
            signInGoogleBtn.setOnClickListener { onGoogleLoginClick() }
            // The timestamp lives in this closure, so each setupView call starts the debounce
            // afresh.
            var lastClickTime = 0L
            // ignore repeated taps within 800 ms
            continueBtn.setOnClickListener { _ ->
                val currentTime = SystemClock.elapsedRealtime()
                // Example: a tap at 1000 ms is accepted, a tap at 1500 ms is ignored (500 < 800),
                // and a tap at 1800 ms is accepted.
                if (currentTime - lastClickTime >= 800L) {
                    lastClickTime = currentTime
                    viewModel.handleLogin(OnboardingLoginViewModel.LoginProvider.NONE, activity)
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // If the activity is not an OnboardingAnimationHost, this is null and the wait
                // below is skipped.
                val onboardingAnimationFinish = (activity as? OnboardingAnimationHost)?.onboardingAnimationFinish
                // Suspends until the host emits true.
                onboardingAnimationFinish?.first { finish -> finish }

                // Suspends until the A/B status is set, because the chosen images and the
                // analytics below both need it.
                val status = viewModel.onboardingStatus.filterNotNull().first()
                if (status == OnboardingAbTest.NEW) {
                    splashBg.setImageResource(R.drawable.bg_onboarding_splash_2)
                    loginBg.setImageResource(2131165339)
                    loginFg.setImageResource(2131165340)
                }

                // A completed registration skips every animation and shows the end state directly.
                if (viewModel.registrationCompleted.state.value) {
                    splashAnimationView.isVisible = false
                    splashBg.isVisible = false
                    loginBg.isVisible = true
                    loginFg.isVisible = true
                    loginLayout.isVisible = true
                    viewModel.onAnalyticsOnboardingAnimationCompleted()
                } else {
                    viewModel.registrationViewShown.value = true
                    val savedStateHandle = viewModel.savedStateHandle
                    // the registration view is reported only once per saved state
                    if (savedStateHandle.get<Boolean>("VIEW_REGISTRATION") != true) {
                        savedStateHandle["VIEW_REGISTRATION"] = true
                        if (!viewModel.analyticsOnboardingAnimationCompleted.state.value) {
                            viewModel.onboardingAnalytics.logRegistrationView(status)
                        }
                    }

                    // This 1000 ms fade is not awaited; it runs alongside the steps that follow.
                    splashBg.alpha = 0f
                    splashBg.isVisible = true
                    splashBg.animate().alpha(1f).setDuration(1000L).start()
                    splashAnimationView.start()
                    // fade out the splash view after its animation
                    suspendCoroutine<Unit> { continuation ->
                        splashAnimationView.animate()
                            .alpha(0f)
                            .setDuration(200L)
                            .withEndAction {
                                splashAnimationView.isVisible = false
                                continuation.resume(Unit)
                            }
                            .start()
                    }
                    // One ValueAnimator drives both login images, so their alphas stay equal
                    // throughout the 200 ms fade.
                    suspendCoroutine<Unit> { continuation ->
                        loginBg.alpha = 0f
                        loginFg.alpha = 0f
                        loginBg.isVisible = true
                        loginFg.isVisible = true
                        ValueAnimator.ofFloat(0f, 1f)
                            .setDuration(200L)
                            .apply {
                                addUpdateListener { valueAnimator ->
                                    val value = valueAnimator.animatedValue as Float
                                    loginBg.alpha = value
                                    loginFg.alpha = value
                                }
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        // Resumes the coroutine so the login layout step runs only
                                        // after the images are fully shown.
                                        continuation.resume(Unit)
                                    }
                                })
                            }.start()
                    }

                    // animate login layout
                    if (!viewModel.analyticsOnboardingAnimationCompleted.state.value) {
                        loginLayout.alpha = 0f
                        loginLayout.isVisible = true
                        loginLayout.animate().alpha(1f).setDuration(500L).start()
                    }
                    // Records completion, so later runs skip the registration-view log and the
                    // layout fade.
                    viewModel.onAnalyticsOnboardingAnimationCompleted()
                }
            }
        }
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it is STARTED
            // again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.onboardingLoginViewState
                        .collect { viewState ->
                            with(binding) {
                                when (viewState) {
                                    is OnboardingLoginViewState.Error -> {
                                        progressIndicator.root.isVisible = false
                                        // The state is set back to Idle once the error is handled,
                                        // so when collection restarts the same error does not open
                                        // a second dialog.
                                        viewModel.mutableOnboardingLoginViewState.value = OnboardingLoginViewState.Idle
                                        val errorDialog = ErrorDialogFragment()
                                        // The dialog receives the ErrorType name for the error and
                                        // is marked cancelable.
                                        errorDialog.arguments = bundleOf(
                                            "ErrorMessage" to ErrorType.from(viewState.error).name,
                                            "ErrorMessageCancelable" to true
                                        )
                                        errorDialog.show(childFragmentManager, "ErrorDialogFragment")
                                    }
                                    OnboardingLoginViewState.Success -> {
                                        // The progress indicator is left as it is here; only Error
                                        // and Idle hide it.
                                        viewModel.onRegistrationCompleted(false)
                                    }
                                    OnboardingLoginViewState.Loading -> {
                                        progressIndicator.root.isVisible = true
                                    }
                                    OnboardingLoginViewState.Idle -> {
                                        progressIndicator.root.isVisible = false
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    override fun setupWindowInsets() {
        // The status bar and navigation bar spacers take the top and bottom inset heights. The
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets)
            binding.statusBarSpace.updateLayoutParams { height = insets.top }
            binding.navigationBarSpace.updateLayoutParams { height = insets.bottom }
            windowInsets
        }
    }

    override fun setupListeners() {}

    override fun onNavigationResult(requestCode: Int) {}

    // endregion
    private fun onGoogleLoginClick() {
        // Passes the possibly null host activity to the view model along with the provider.
        viewModel.handleLogin(OnboardingLoginViewModel.LoginProvider.GOOGLE, activity)
    }

    private fun onFacebookLoginClick() {
        viewModel.handleLogin(OnboardingLoginViewModel.LoginProvider.FACEBOOK, activity)
    }
}
