/*
 * Continuation frame that, when resumed, stores the result, sets resultLabel's sign bit and calls
 * GiftRepositoryImpl.getGiftUrl again with null and this frame.
 */
package app.gift;

import app.coroutines.frames.ContinuationFrame;
import app.coroutines.frames.FrameMetadata;
import app.outcome.Outcome;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;

@FrameMetadata(c = "coin.identifier.features.gift.data.repository.GiftRepositoryImpl", f = "GiftRepositoryImpl.kt", l = 17, m = "getGiftUrl-gIAlu-s")
public final class GetGiftUrlContinuation extends ContinuationFrame {
   public Object result;
   public int resultLabel;
   public final GiftRepositoryImpl repository;

   public GetGiftUrlContinuation(GiftRepositoryImpl repository, ContinuationFrame completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      this.resultLabel |= Integer.MIN_VALUE;
      $result = this.repository.getGiftUrl(null, this);
      // A COROUTINE_SUSPENDED return is passed up untouched so the caller sees the suspension; any
      // other value is wrapped in a new Outcome before returning.
      return $result == CoroutineSingletons.COROUTINE_SUSPENDED ? $result : new Outcome<>($result);
   }
}
