/*
 * Serves as the continuation for CaptureCoinsViewModel.continueIdentificationWithCoinImages. On
 * resume, it records the value in result, sets the sign bit of label and calls that method again
 * with this object, passing 0 for both long arguments.
 */
package app.identification;

import continuations.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.features.identification.ui.capture.CaptureCoinsViewModel", f = "CaptureCoinsViewModel.kt", l = 278, m = "continueIdentificationWithCoinImages")
public final class ContinueIdentificationContinuation extends ContinuationImpl {
    /**
     * These two longs are stored on the continuation object, so anything written to them stays
     * with it between resumes.
     */
    public long firstValue;
    public long secondValue;
    public int label;
    public Object result;
    public final CaptureCoinsViewModel viewModel;
    public ContinueIdentificationContinuation(CaptureCoinsViewModel captureCoinsViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = captureCoinsViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CaptureCoinsViewModel captureCoinsViewModel = viewModel;
        return captureCoinsViewModel.continueIdentificationWithCoinImages(0L, 0L,  this);
    }
}
