/*
 * State holder that lets LocationPreferenceManager.setLocationIpWho suspend and resume. Across the
 * pause it keeps a CallbackListener in L$0, plus the label and the resume result, with the manager
 * in this$0. invokeSuspend records the resume value and calls setLocationIpWho again with this
 * object.
 */
package app.config.datastore;

import app.callback.CallbackListener;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.LocationPreferenceManager", f = "LocationPreferenceManager.kt", l = {70}, m = "setLocationIpWho")
public final class SetLocationIpWhoContinuation extends ContinuationImpl {
    public CallbackListener L$0;
    public int label;
    public Object result;
    public final LocationPreferenceManager this$0;

    public SetLocationIpWhoContinuation(LocationPreferenceManager locationPreferenceManager, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = locationPreferenceManager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Keeps the value or failure delivered on resume for the re-entered setLocationIpWho.
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // All three regular arguments are passed as null, together with this continuation.
        return this.this$0.setLocationIpWho(null, null, null, this);
    }
}
