/*
 * State holder that lets PreferenceManager.setSnConfig suspend and resume. It keeps a
 * PreferenceManager reference in L$0, the label and the resume result. invokeSuspend records the
 * resume value and calls setSnConfig again with this object.
 */
package app.config.datastore;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.PreferenceManager", f = "PreferenceManager.kt", l = {113}, m = "setSnConfig")
public final class SetSnConfigContinuation extends ContinuationImpl {
    public PreferenceManager L$0;
    public int label;
    public Object result;
    public final PreferenceManager this$0;

    public SetSnConfigContinuation(PreferenceManager preferenceManager, ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = preferenceManager;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Keeps the resume value or failure for the re-entered setSnConfig.
        this.result = obj;
        // sign bit marks the call as a resumption of this continuation
        this.label |= Integer.MIN_VALUE;
        // The value argument is passed as null, together with this continuation.
        return this.this$0.setSnConfig(null, this);
    }
}
