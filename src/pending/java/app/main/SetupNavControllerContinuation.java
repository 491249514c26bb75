/*
 * Carries the state of a suspended call on MainActivity across its single recorded suspension
 * point. When resumed, invokeSuspend saves the incoming value in result, sets the sign bit of
 * label to mark a resumption, and re-enters the static setupNavControllerAfterGraphReady with the
 * activity and this object.
 */
package app.main;

import coin.identifier.app.view.activity.main.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

/**
 * Holds setupNavController's state across its one suspension; L$0 and L$1 keep two NavController values
 * alive until the activity resumes.
 */
@DebugMetadata(c = "coin.identifier.app.view.activity.main.MainActivity", f = "MainActivity.kt", l = {117}, m = "setupNavController")
public final class SetupNavControllerContinuation extends ContinuationImpl {
    public androidx.navigation.NavController L$0;
    public androidx.navigation.NavController L$1;
    public int label;
    public Object result;
    // The activity the call runs on; the static method receives it as its first argument on every
    // resume.
    public final MainActivity this$0;

    public SetupNavControllerContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit tells the callee this object is being resumed, so it continues from the
        // stored label instead of allocating a new state object.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.setupNavControllerAfterGraphReady(this.this$0, this);
    }
}
