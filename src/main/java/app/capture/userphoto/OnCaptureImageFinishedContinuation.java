/*
 * Holds the paused state of the view model's image-capture coroutine. The coroutine runtime calls
 * invokeSuspend with the resumed value, which stores it in result, sets the resume flag in label
 * and re-enters saveCapturedImage with this same object, so the state machine continues from the
 * step recorded in label.
 */
package app.capture.userphoto;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coin.identifier.features.collections.ui.collection.userphoto.capture.CaptureUserPhotoViewModel", f = "CaptureUserPhotoViewModel.kt", l = 62, m = "onCaptureImageFinished")
public final class OnCaptureImageFinishedContinuation extends ContinuationImpl {
    /**
     * Keeps a File alive across the suspension, so it is still there when the coroutine resumes.
     */
    public File L$0;

    public Object result;

    public int label;
    public final CaptureUserPhotoViewModel viewModel;

    public OnCaptureImageFinishedContinuation(CaptureUserPhotoViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the sign bit of label so the re-entered function can tell a resume from a fresh
        // call; the lower bits keep the step number.
        this.label |= Integer.MIN_VALUE;
        return viewModel.saveCapturedImage(null, this);
    }
}
