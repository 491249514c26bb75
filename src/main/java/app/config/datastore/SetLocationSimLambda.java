/*
 * Suspend block that writes one string under PreferenceKeys.locationSim into a DataStore
 * MutablePreferences. The value is captured in $value. create returns a new instance with the same
 * value and the preferences in L$0. invoke chains create into invokeSuspend, which makes the
 * single write and returns Unit without ever suspending.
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

@DebugMetadata(c = "com.smartnews.lib.core.config.data.datastore.LocationPreferenceManager$setLocationSim$2", f = "LocationPreferenceManager.kt", l = {}, m = "invokeSuspend")
public final class SetLocationSimLambda extends SuspendLambda implements Function2<MutablePreferences, Continuation<? super Unit>, Object> {
    public final String $value;
    // Holds the preferences to edit. It is set only by create, so invokeSuspend must run on an
    // instance that create produced.
    public Object L$0;

    public SetLocationSimLambda(String str, Continuation<? super SetLocationSimLambda> continuation2) {
        super(2, (Continuation) continuation2);
        this.$value = str;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation2) {
        // A fresh instance per call keeps each edit's preferences apart from another's while
        // reusing the captured value.
        SetLocationSimLambda setLocationSimLambda = new SetLocationSimLambda(this.$value, (Continuation) continuation2);
        setLocationSimLambda.L$0 = obj;
        return (Continuation<Unit>) (Continuation) setLocationSimLambda;
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull MutablePreferences preferences, @Nullable Continuation<? super Unit> continuation2) {
        return ((SetLocationSimLambda) (Object) create(preferences, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows a failed resume value before anything is written.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        // A null value is stored as the empty string, so the key is written in every case. For
        // example, null becomes "", and "abc" stays "abc".
        preferences.set(PreferenceKeys.locationSim, this.$value != null ? this.$value : "");
        return Unit.INSTANCE;
    }
}
