/*
 * Hosts a MotionLayout splash animation inside a FrameLayout and plays it as a timed sequence from
 * a coroutine. The layout is inflated and checked once, while the view is constructed.
 * playSplashAnimation then starts the Lottie animation and moves the MotionLayout through three
 * states. It suspends on each transition until the completion listener resumes it.
 */
package coin.identifier.features.onboarding.ui.view

import coin.identifier.R
import databinding.SplashAnimationBinding
import viewext.getLayoutInflater
import onboarding.splash.TransitionCompletionListener

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView

import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OnboardingSplashAnimationView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Initialised during construction, after the superclass constructor, so the binding exists
     * before playSplashAnimation can be called.
     */
    private val binding: SplashAnimationBinding = inflateBinding()

    // Inflates the layout and checks that every required child view is present.
    private fun inflateBinding(): SplashAnimationBinding {
        // Inflated with attachToRoot false and then added explicitly with addView, so the inflated
        // root becomes a child of this FrameLayout.
        val view: View = getLayoutInflater().inflate(2131493143, this, false)
        addView(view)
        // Holds the ID being checked at each step, so the exception names the first required view
        // that is missing.
        var missingId = 2131296364
        if (ViewBindings.findChildViewById<TextView>(view, 2131296364) != null) {
            missingId = 2131296458
            val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131296458)
            if (animationView != null) {
                missingId = 2131296506
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131296506) != null) {
                    missingId = 2131296730
                    if (ViewBindings.findChildViewById<Guideline>(view, 2131296730) != null) {
                        // The root is cast to MotionLayout, so a layout with any other root type
                        // throws ClassCastException here.
                        return SplashAnimationBinding(view as MotionLayout, animationView)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Suspends until the listener resumes the continuation; setting the listener replaces any
     * earlier one on the layout.
     */
    private suspend fun awaitTransitionEnd(layout: MotionLayout) =
        suspendCancellableCoroutine<Unit> { continuation ->
            layout.setTransitionListener(TransitionCompletionListener(continuation))
        }

    /**
     * Each transition is awaited before the next fixed delay, so the steps never overlap. The
     * delays alone add 400 + 1400 + 400 + 1000 = 3200 ms on top of the transition durations.
     * Cancelling the calling coroutine stops the sequence at its current suspension point.
     */
    suspend fun playSplashAnimation() {
        binding.animationView.playAnimation()
        delay(400L)
        binding.root.transitionToState(R.id.state_tiny_coins)
        awaitTransitionEnd(binding.root)
        delay(1400L)
        binding.root.transitionToState(R.id.state_fade_out_cat)
        awaitTransitionEnd(binding.root)
        delay(400L)
        binding.root.transitionToState(R.id.state_end)
        awaitTransitionEnd(binding.root)
        delay(1000L)
    }
}
