package request;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public final int kind;

    public @Override Object invoke() {
        final int value = this.kind;

        // Any nonzero kind gives the LinkedHashMapSerializer built from StringSerializer and
        // DoubleSerializer; only zero gives the serializer wrapper.
        return value != 0 ? new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE)
            : new ArrayListSerializer<>(ChatRequestMessage.Companion.serializer());
    }

    public LazyFactory(int kind) {
        this.kind = kind;
    }
}
