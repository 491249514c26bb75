/*
 * Kotlin coroutine body that takes a value and writes it into a SavedStateHandle under a fixed
 * key. invoke makes a fresh copy through create, which stores the first argument in value, and
 * then runs invokeSuspend on that copy, so the instance it is called on only carries the handle
 * and the key. invokeSuspend rethrows any failure passed in as its result, then writes at once and
 * never suspends.
 */
package app.navigation2;

import androidx.lifecycle.SavedStateHandle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "coin.identifier.core.ui.ext.SavedStateHandleExtKt$getMutableStateFlow$1", f = "SavedStateHandleExt.kt", l = {}, m = "invokeSuspend")
public final class SavedStateFlowSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only on the copy made by create; the instance create is called on keeps it null.
    public /* synthetic */ Object value;
    public final /* synthetic */ SavedStateHandle handle;
    public final /* synthetic */ String key;

    public SavedStateFlowSetter(SavedStateHandle handle, String key, Continuation<? super SavedStateFlowSetter> continuation) {
        // Arity 2 matches Function2: the incoming value plus the continuation.
        super(2, (Continuation) continuation);
        this.handle = handle;
        this.key = key;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SavedStateFlowSetter savedStateFlowSetter = new SavedStateFlowSetter(this.handle, this.key, (Continuation) continuation);
        savedStateFlowSetter.value = obj;
        return (Continuation<Unit>) (Continuation) savedStateFlowSetter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on its own copy, so calls running at the same time don't share value.
        return ((SavedStateFlowSetter) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is thrown here, before anything is written to the handle.
        kotlin.ResultKt.throwOnFailure(obj);
        Object value2 = this.value;
        // Key comes first and value second.
        this.handle.set(this.key, value2);
        return Unit.INSTANCE;
    }
}
