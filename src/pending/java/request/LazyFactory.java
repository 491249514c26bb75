package request;

import Vf.C_2;
import Vf.P0_2;
import Vf.c0_2;

import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public final int kind;

    public @Override Object invoke() {
        final int value = this.kind;

        // Any nonzero kind gives the c0_2 built from P0_2.a and C_2.a; only zero gives the
        // serializer wrapper.
        return value != 0 ? new c0_2<>(P0_2.a, C_2.a)
            : new Vf.f_2<>(ChatRequestMessage.ChatRequestMessageSerializer.INSTANCE);
    }

    public LazyFactory(int kind) {
        this.kind = kind;
    }
}
