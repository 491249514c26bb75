/*
 * Holds the suspended state of MainActivityViewModel.onAppsflyerDeepLink so that method can stop
 * at a suspension point and continue later from the same object. The metadata records four resume
 * points. label tracks which one was reached, L$0 keeps one value alive across them, and result
 * receives the value handed in on each resume.
 */
package app.main;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivityViewModel", f = "MainActivityViewModel.kt", l = {175, 176, 178, 179}, m = "onAppsflyerDeepLink")
public final class OnAppsflyerDeepLinkContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final MainActivityViewModel this$0;

    public OnAppsflyerDeepLinkContinuation(MainActivityViewModel mainActivityViewModel, Continuation<? super OnAppsflyerDeepLinkContinuation> continuation) {
        // The raw cast lets the typed caller continuation pass to the superclass constructor; it
        // becomes the completion that receives the method's final result.
        super((Continuation) continuation);
        this.this$0 = mainActivityViewModel;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this object as a resumption, which the called method checks
        // so it reuses this state instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        // Passes null as the first argument, so anything the method needs after resuming must come
        // from saved state such as L$0.
        return this.this$0.onAppsflyerDeepLink(null, this);
    }
}
