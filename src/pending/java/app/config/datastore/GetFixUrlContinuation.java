/*
 * State holder that lets PreferenceManager.getFixUrl suspend and resume. It keeps a String across
 * the pause, along with the label and the resume result. invokeSuspend records the resume value
 * and calls getFixUrl again with this object.
 */
package app.config.datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.PreferenceManager", f = "PreferenceManager.kt", l = {127}, m = "getFixUrl")
public final class GetFixUrlContinuation extends ContinuationImpl {
    public String L$0;
    public int label;
    public Object result;
    public final PreferenceManager this$0;

    public GetFixUrlContinuation(PreferenceManager preferenceManager, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = preferenceManager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // The resume value or failure is stored here for the re-entered getFixUrl.
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // The string argument is passed as null, together with this continuation.
        return this.this$0.getFixUrl(null, this);
    }
}
