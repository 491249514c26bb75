/*
 * Builds one of seven values chosen by the kind fixed at construction, ranging from reflective
 * lookups and serializers to a lookup map and a loaded Android key store. Any throwable raised
 * while building is rethrown unchanged through sneakyThrow, so checked exceptions such as
 * KeyStoreException escape invoke without being declared.
 */
package app.lazy;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import coin.identifier.core.api.model.response.RecognitionConfigResponse;
import coin.identifier.core.navigation.route.identification.ImageSourceType;

import delegate.LazyValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

import route.MainRouteSerializer;
import serial.EnumSerializerFactory;
import serial.RouteDescriptor;
import serial.SerializerProvider;
import serial.StringValueSerializer;

public final class LazyProvider implements Function0 {
    public final int kind;

    public LazyProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        try {
            int i = this.kind;
            switch (i) {
                case 0:
                    // Looks up the hidden beginTransaction overload that takes a cancellation signal
                    try {
                        // The lookup runs on the return type of a Method held lazily by
                        // ChatBotRemoteApiManager, and a null Method or a null return type gives
                        // null.
                        Method value = (Method) ((LazyValue) ChatBotRemoteApiManager.beginTransactionMethod$delegate).getValue();
                        if (value != null) {
                            Class returnType = value.getReturnType();
                            if (returnType != null) {
                                return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                            }
                        }
                        return null;
                    } catch (Throwable th) {
                        // Reflection failures such as NoSuchMethodException give null, so this
                        // branch does not throw.
                        return null;
                    }
                case 1:
                    return EnumSerializerFactory.createEnumSerializer("coin.identifier.core.navigation.route.identification.ImageSourceType", ImageSourceType.values());
                case 2:
                    return new RouteDescriptor("coin.identifier.core.navigation.route.main.MainRoute", MainRouteSerializer.INSTANCE, new Annotation[0]);
                case 3:
                    Iterable entries = CharDirectionality.getEntries();
                    // collectionSizeOrDefault uses the real size for a Collection and 10
                    // otherwise, and the capacity is then floored at 16, so a computed 14, for
                    // instance, becomes 16.
                    int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
                    if (mapCapacity < 16) {
                        mapCapacity = 16;
                    }
                    LinkedHashMap byValue = new LinkedHashMap(mapCapacity);
                    for (Object next : entries) {
                        // Keys are each constant's integer value; constants sharing a value would
                        // keep only the last one, and LinkedHashMap preserves insertion order.
                        byValue.put(Integer.valueOf(((CharDirectionality) next).getValue()), next);
                    }
                    return byValue;
                case 4:
                    return new SerializerProvider(StringValueSerializer.INSTANCE);
                case 5:
                    return RecognitionConfigResponse.CompressionFormat.Companion.serializer();
                default:
                    // Reached for every kind outside 0 to 5. load(null) initialises the Android
                    // key store, which takes no stream or password.
                    KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
                    instance.load(null);
                    return instance;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is, and the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
