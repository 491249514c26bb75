/*
 * Holds the state of a suspended call on MainActivityViewModel so that, when resumed,
 * invokeSuspend stores the incoming result, flags the resume in label and re-enters the static
 * hasDownloadedImage with the view model and this object. Only one suspension point is recorded,
 * so nothing is saved beyond label and result.
 */
package app.main;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivityViewModel", f = "MainActivityViewModel.kt", l = {189}, m = "checkAppLaunchBanner")
public final class CheckAppLaunchBannerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MainActivityViewModel this$0;

    public CheckAppLaunchBannerContinuation(MainActivityViewModel mainActivityViewModel, ContinuationImpl continuation) {
        // The caller's continuation becomes the completion that receives the final result once the
        // method finishes.
        super(continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MainActivityViewModel.hasDownloadedImage(this.this$0, this);
    }
}
