/*
 * Error handler for the preferences flow that PreferenceManager.getFixUrl reads. It receives the
 * flow collector and the thrown error, logs CoreErrors.PREFERENCES_READ_FAILED under the tag
 * "PreferenceManager", and returns Unit.
 */
package app.config.datastore;

import androidx.datastore.preferences.core.Preferences;
import app.errors.CoreErrors;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.PreferenceManager$getFixUrl$preferences$1", f = "PreferenceManager.kt", l = {}, m = "invokeSuspend")
public final class GetFixUrlErrorHandler extends SuspendLambda implements Function3<FlowCollector<? super Preferences>, Throwable, Continuation<? super Unit>, Object> {
    // invoke passes an arity of 3, which matches the three parameters of Function3.
    public GetFixUrlErrorHandler(int arity, Continuation continuation2) {
        super(arity, continuation2);
    }

    @Override
    public final Object invoke(FlowCollector<? super Preferences> flowCollector, Throwable th, Continuation<? super Unit> continuation2) {
        // A fresh instance is made for each failure. The collector and the Throwable are ignored,
        // so the error's own details are not logged and nothing is emitted to the collector.
        return new GetFixUrlErrorHandler(3, continuation2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // invoke always passes Unit.INSTANCE, so on that path this call does not throw.
        ResultKt.throwOnFailure(obj);
        PreferenceManager.getErrorLogger().logError("PreferenceManager", CoreErrors.PREFERENCES_READ_FAILED.message);
        return Unit.INSTANCE;
    }
}
