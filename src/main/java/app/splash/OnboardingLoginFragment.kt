/*
 * Drives the onboarding login screen. It sizes the status and navigation bar spacers to the window
 * insets, wires up the terms text and the continue button, and then runs a splash-to-login
 * transition. loadViews calls initViews first and then launches a coroutine on the view lifecycle
 * scope. That coroutine waits for the host's splash dismissal, then either shows the login views
 * at once or plays the animated sequence. The sequence suspends on each animation until its end
 * callback resumes it, so the steps run strictly one after another. The branch taken depends on
 * the view model's splash flags, its saved-state handle and its logged-in flag.
 */
package app.splash

import android.animation.ValueAnimator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import coin.identifier.features.onboarding.ui.login.OnboardingLoginViewModel
import base.BaseFragment
import app.main.SplashHost
import app.requestkey.NavigationRoute
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import viewext.DebouncedClickListener
import viewext.getRootInsets
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.onboarding.ui.R
import coin.identifier.features.onboarding.ui.databinding.FragmentOnboardingLoginBinding
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingLoginFragment :
    BaseFragment<OnboardingLoginViewModel>(R.layout.fragment_onboarding_login), ClickHost {

    override val viewModel: OnboardingLoginViewModel by viewModel()

    override val settingsViewModel: SettingsViewModel by viewModel()

    val binding: FragmentOnboardingLoginBinding by viewBinding(FragmentOnboardingLoginBinding::bind)

    override fun onViewClicked(settingsViewModel: SettingsViewModel, view: View) {
        // Every registered click triggers the haptic helper, which checks the settings view model
        // before acting.
        ClickHost.HapticClickHelper.performHapticIfEnabled(settingsViewModel, view, false)
    }

    override fun initViews() {
        val root = binding.root
        // Insets are read once here so the spacers have a height before the listener below
        // receives its first dispatch.
        val insets = root.getRootInsets()
        binding.statusBarSpace.updateLayoutParams { height = insets.top }
        binding.navigationBarSpace.updateLayoutParams { height = insets.bottom }
        // Keep the spacer views in sync with the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val insetsOrNone = view.getRootInsets(windowInsets, 519)
            binding.statusBarSpace.updateLayoutParams { height = insetsOrNone.top }
            binding.navigationBarSpace.updateLayoutParams { height = insetsOrNone.bottom }
            // The insets are returned unchanged, so they stay unconsumed and remain available to
            // child views.
            windowInsets
        }
    }

    override fun loadViews() {
        initViews()
        with(binding) {
            val onTermsOfUseClick: () -> Unit = viewModel::onTermsOfUseClick
            val onPrivacyPolicyClick: () -> Unit = viewModel::onPrivacyPolicyClick
            // Replace the URL spans of the terms text: the first opens the terms of use, the others the privacy policy
            val builder = SpannableStringBuilder(root.context.getText(2131952270))
            // Index follows the order getSpans returns. With two link spans, span 0 opens the
            // terms of use and span 1 the privacy policy; a third span would also open the privacy
            // policy.
            builder.getSpans(0, builder.length, URLSpan::class.java).forEachIndexed { index, span ->
                val spanStart = builder.getSpanStart(span)
                val spanEnd = builder.getSpanEnd(span)
                builder.removeSpan(span)
                val clickSpan = if (index == 0) {
                    ActionClickSpan(onTermsOfUseClick)
                } else {
                    CallbackClickSpan(onPrivacyPolicyClick)
                }
                // The new span is placed on the removed span's exact start and end, so the linked
                // text stays the same.
                builder.setSpan(clickSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            termsText.text = builder
            // Without LinkMovementMethod the TextView would not route taps to the click spans.
            termsText.movementMethod = LinkMovementMethod.getInstance()

            val listener = SkipButtonClickListener(this@OnboardingLoginFragment, settingsViewModel, this)
            // The continue button's listener is wrapped in DebouncedClickListener together with a
            // fresh Ref.LongRef.
            continueBtn.setOnClickListener(DebouncedClickListener(Ref.LongRef(), listener))

            viewLifecycleOwner.lifecycleScope.launch {
                // Wait until the hosting activity reports its splash screen as done
                (activity as? SplashHost)?.splashScreenDismissed?.first { it }

                // If the activity is not a SplashHost, the safe call skips the wait and this check
                // runs immediately. An already-shown splash jumps straight to the final visible
                // state without animating.
                if (viewModel.isSplashShown.value) {
                    splashAnimationView.isVisible = false
                    splashBg.isVisible = false
                    loginBg.isVisible = true
                    loginFg.isVisible = true
                    loginLayout.isVisible = true
                    viewModel.onLoginShown()
                    return@launch
                }

                viewModel.splashShownState.value = true
                // The saved-state key limits the registration-viewed event to one per saved state,
                // and it fires only for users who are not logged in.
                if (viewModel.savedStateHandle.get<Boolean>("VIEW_REGISTRATION") != true) {
                    viewModel.savedStateHandle["VIEW_REGISTRATION"] = true
                    if (!viewModel.isLoggedIn.value) {
                        viewModel.analytics.trackRegistrationScreenViewed()
                    }
                }

                // Alpha is zeroed before the view becomes visible so the fade starts from
                // transparent.
                splashBg.alpha = 0.0f
                splashBg.isVisible = true
                splashBg.animate().alpha(1.0f).setDuration(1000L).start()
                splashAnimationView.playAnimation()

                // The coroutine stays suspended until the end action resumes the continuation. If
                // that never happens, it waits until the lifecycle scope is cancelled.
                suspendCoroutine<Unit> { continuation ->
                    splashAnimationView.animate()
                        .alpha(0.0f)
                        .setDuration(200L)
                        .withEndAction(SplashAnimationEndAction(this@with, continuation))
                        .start()
                }

                suspendCoroutine<Unit> { continuation ->
                    loginBg.alpha = 0.0f
                    loginFg.alpha = 0.0f
                    loginBg.isVisible = true
                    loginFg.isVisible = true
                    // The update listener applies each 0 to 1 animator value to the login views,
                    // and SplashFadeListener resumes the coroutine.
                    val animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L)
                    animator.addUpdateListener(LoginFadeInUpdateListener(this@with))
                    animator.addListener(SplashFadeListener(this@with, continuation))
                    animator.start()
                }

                viewModel.onLoginShown()
                // Logged-in users never see the login layout fade in; it keeps whatever visibility
                // it had.
                if (!viewModel.isLoggedIn.value) {
                    loginLayout.alpha = 0.0f
                    loginLayout.isVisible = true
                    loginLayout.animate().alpha(1.0f).setDuration(500L).start()
                }
            }
        }
    }

    override fun navigateTo(route: NavigationRoute) {
    }

    override fun setupComponents() {
    }
}
