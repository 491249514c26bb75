package onboarding.splash;

import coroutines.CancellableContinuation;

import androidx.constraintlayout.motion.widget.MotionLayout;

import result.Result;

/**
 * Bridges a MotionLayout callback to a waiting coroutine continuation.
 */
public final class TransitionCompletionListener implements MotionLayout.i_2 {
    public final CancellableContinuation continuation;
    public TransitionCompletionListener(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void a(int id) {
        int i = id;
        Result.Companion companion = Result.Companion;

        // Resumes the continuation with the received id boxed as an Integer.
        this.continuation.resumeWith(Integer.valueOf(i));
    }
}
