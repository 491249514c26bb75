package app.navigation2;

import androidx.lifecycle.I_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

@qe.e_2(c = "coin.identifier.core.ui.ext.SavedStateHandleExtKt$getMutableStateFlow$1", f = "SavedStateHandleExt.kt", l = {}, m = "invokeSuspend")
public final class SavedStateFlowSetter extends qe.i_2 implements Function2 {
    public /* synthetic */ Object value;
    public final /* synthetic */ I_2 handle;
    public final /* synthetic */ String key;

    public SavedStateFlowSetter(I_2 handle, String key, oe.b_2<? super SavedStateFlowSetter> continuation) {
        super(2, (oe.b_2) continuation);
        this.handle = handle;
        this.key = key;
    }

    @Override
    public final oe.b_2<Unit> create(Object obj, oe.b_2<?> continuation) {
        // A fresh instance per call, so each value is held by its own instance and concurrent
        // calls do not share state.
        SavedStateFlowSetter savedStateFlowSetter = new SavedStateFlowSetter(this.handle, this.key, (oe.b_2) continuation);
        savedStateFlowSetter.value = obj;
        return (oe.b_2<Unit>) (oe.b_2) savedStateFlowSetter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavedStateFlowSetter) (Object) create(obj, (oe.b_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        le.p_2.b(obj);
        Object value2 = this.value;
        // Value comes first and key second.
        this.handle.b(value2, this.key);
        return Unit.a;
    }
}
