/*
 * Saves the progress of OnboardingSplashAnimationView's suspending playSplashAnimation between its
 * suspension points, so the animation sequence resumes where it paused instead of restarting.
 * label records the step reached, result receives the value the coroutine was resumed with, and
 * animator keeps the splash binding across suspensions.
 */
package onboarding.splash;

import coin.identifier.features.onboarding.ui.view.OnboardingSplashAnimationView;

import org.jetbrains.annotations.NotNull;

import databinding.SplashAnimationBinding;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.onboarding.ui.view.OnboardingSplashAnimationView", f = "OnboardingSplashAnimationView.kt", l = {24, 27, 29, 32, 34, 37, 39}, m = "playAnimation")
public final class PlayAnimationContinuation extends ContinuationImpl {
    public SplashAnimationBinding animator;
    public int label;
    public Object result;
    public final OnboardingSplashAnimationView this$0;

    public PlayAnimationContinuation(OnboardingSplashAnimationView onboardingSplashAnimationView, ContinuationImpl completion) {
        super(completion);
        this.this$0 = onboardingSplashAnimationView;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the animation method with this object, which reads label and the saved fields
        // to continue.
        return this.this$0.playSplashAnimation(this);
    }
}
