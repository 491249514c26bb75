/*
 * Continuation frame that, when resumed, saves the incoming result and re-enters
 * CoinCollectionSelectionViewModel.selectCoinCollection with this frame as its continuation and
 * null as the string argument.
 */
package app.collection;

import app.coroutines.frames.ContinuationFrame;
import app.coroutines.frames.FrameMetadata;

import org.jetbrains.annotations.NotNull;

@FrameMetadata(c = "coin.identifier.features.collections.ui.collection.selection.CoinCollectionSelectionViewModel", f = "CoinCollectionSelectionViewModel.kt", l = 89, m = "onCollectionSelected")
public final class OnCollectionSelectedContinuation extends ContinuationFrame {
   public String collectionId;
   public Object result;
   public int resultLabel;
   public final CoinCollectionSelectionViewModel viewModel;

   public OnCollectionSelectedContinuation(CoinCollectionSelectionViewModel viewModel, ContinuationFrame completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object $result) {
      this.result = $result;
      // The OR sets only the sign bit and keeps the rest, so a label of 2 becomes
      // Integer.MIN_VALUE + 2, and a second OR changes nothing.
      this.resultLabel |= Integer.MIN_VALUE;
      return CoinCollectionSelectionViewModel.selectCoinCollection(this.viewModel, (String)null, this);
   }
}
