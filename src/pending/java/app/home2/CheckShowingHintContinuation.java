/*
 * Continuation frame that, when resumed, stores the incoming result, sets the sign bit of
 * resultLabel and re-enters HomeTabHintChecker.checkShowingHint with this frame, returning that
 * call's value unwrapped.
 */
package app.home2;

import app.coroutines.frames.ContinuationFrame;
import app.coroutines.frames.FrameMetadata;

import org.jetbrains.annotations.NotNull;

@FrameMetadata(c = "coin.identifier.app.data.interactor.home.HomeTabScrollAnimationHintInteractorImpl", f = "HomeTabScrollAnimationHintInteractorImpl.kt", l = {22, 26, 27, 29, 35, 41, 54}, m = "checkShowingHint")
public final class CheckShowingHintContinuation extends ContinuationFrame {
   public Object result;
   public int label;
   public final HomeTabHintChecker interactor;
   public int resultLabel;

   public CheckShowingHintContinuation(HomeTabHintChecker interactor, ContinuationFrame completion) {
      super(completion);
      this.interactor = interactor;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // The OR with Integer.MIN_VALUE keeps the lower bits, so a resultLabel of 0 becomes
      // Integer.MIN_VALUE.
      this.resultLabel |= Integer.MIN_VALUE;
      return this.interactor.checkShowingHint(this);
   }
}
