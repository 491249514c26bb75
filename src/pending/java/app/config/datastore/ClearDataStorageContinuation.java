/*
 * State holder that lets LocationPreferenceManager.clearDataStorage pause and resume. Across
 * suspension it keeps a callback listener, a Context, an untyped object, the label and the resume
 * result, and it references the owning manager in this$0. invokeSuspend records the resume value
 * and calls clearDataStorage again with this object.
 */
package app.config.datastore;

import android.content.Context;
import app.callback.CallbackListener;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.LocationPreferenceManager", f = "LocationPreferenceManager.kt", l = {146, 147, 148, 149, 150}, m = "clearDataStorage")
public final class ClearDataStorageContinuation extends ContinuationImpl {
    public Object L$0;
    public CallbackListener L$1;
    public Context L$2;
    public int label;
    public Object result;
    public final LocationPreferenceManager this$0;

    public ClearDataStorageContinuation(LocationPreferenceManager locationPreferenceManager, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = locationPreferenceManager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // The value or failure delivered on resume is kept in result for the re-entered method.
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // Both regular arguments are passed as null, together with this continuation.
        return this.this$0.clearDataStorage(null, null, this);
    }
}
