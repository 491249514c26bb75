/*
 * Suspend block that writes one string into a DataStore MutablePreferences under
 * PreferenceKeys.listImpression2. The constructor captures the value in $value. create builds a
 * new instance with that value and stores the preferences argument in L$0. invoke chains create
 * into invokeSuspend, and invokeSuspend does the single write and returns Unit without suspending.
 */
package app.config.datastore;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.PreferenceManager$setImpressions2$2", f = "PreferenceManager.kt", l = {}, m = "invokeSuspend")
public final class SetImpressions2Lambda extends SuspendLambda implements Function2<MutablePreferences, Continuation<? super Unit>, Object> {
    public final String $value;
    // Holds the preferences to edit. Only create sets it, so invokeSuspend must run on an instance
    // obtained through create or invoke.
    public Object L$0;

    public SetImpressions2Lambda(String str, Continuation<? super SetImpressions2Lambda> continuation2) {
        super(2, (Continuation) continuation2);
        this.$value = str;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation2) {
        // A fresh instance per call keeps each edit's preferences separate while reusing the same
        // captured $value.
        SetImpressions2Lambda setImpressions2Lambda = new SetImpressions2Lambda(this.$value, (Continuation) continuation2);
        setImpressions2Lambda.L$0 = obj;
        return (Continuation<Unit>) (Continuation) setImpressions2Lambda;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull MutablePreferences scope, @Nullable Continuation<? super Unit> continuation2) {
        return ((SetImpressions2Lambda) (Object) create(scope, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows if the resume value carries a failure, so nothing is written in that case.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        // $value is passed to set unchanged, with no replacement for null.
        preferences.set(PreferenceKeys.listImpression2, this.$value);
        return Unit.INSTANCE;
    }
}
