/*
 * Turns the completion of a MotionLayout transition into the resumption of a suspended coroutine,
 * which resumes with the completed transition id.
 */
package onboarding.splash;

import kotlinx.coroutines.CancellableContinuation;

import androidx.constraintlayout.motion.widget.MotionLayout;

import kotlin.Result;

public final class TransitionCompletionListener implements MotionLayout.TransitionListener {
    public final CancellableContinuation continuation;
    public TransitionCompletionListener(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onTransitionCompleted(MotionLayout motionLayout, int id) {
        int i = id;
        Result.Companion companion = Result.Companion;

        // The boxed id is passed as the successful Result value; the started, change and trigger
        // callbacks below do nothing, so only completion resumes the coroutine.
        this.continuation.resumeWith(Integer.valueOf(i));
    }

    @Override
    public final void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public final void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public final void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }
}
