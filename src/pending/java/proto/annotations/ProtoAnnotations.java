/*
 * Declares the extension descriptors that attach annotation lists and a few extra values to Kotlin
 * metadata messages (class, constructor, function, property, type, type parameter, enum entry,
 * type alias, package), and hands all twelve to a registry. Descriptors built with h_2.b carry a
 * List of ProtoBuf$Annotation, while those built with h_2.c carry a single value with a default.
 * The field initializers and the static block both run during class initialization, and that
 * finishes before registerExtensions runs, so every field is set by the time the registry receives
 * it.
 */
package proto.annotations;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.c_2;
import kotlin.reflect.jvm.internal.impl.metadata.d_2;
import kotlin.reflect.jvm.internal.impl.metadata.e_2;
import kotlin.reflect.jvm.internal.impl.metadata.g_2;
import kotlin.reflect.jvm.internal.impl.metadata.k_2;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat$FieldType;
import kotlin.reflect.jvm.internal.impl.protobuf.f_2;
import kotlin.reflect.jvm.internal.impl.protobuf.h_2;

public final class ProtoAnnotations {

    public static final h_2.f_2<ProtoBuf$Class, List<ProtoBuf$Annotation>> classAnnotation;

    public static final h_2.f_2<c_2, List<ProtoBuf$Annotation>> constructorAnnotation;

    /**
     * A single annotation argument value on a property; Value.y is passed both as its default and
     * as the third argument.
     */
    public static final h_2.f_2<g_2, ProtoBuf$Annotation.Argument.Value> propertyValue;

    public static final h_2.f_2<kotlin.reflect.jvm.internal.impl.metadata.a_2, List<ProtoBuf$Annotation>> typeAliasAnnotation;

    /**
     * A single Integer on e_2 messages whose default is 0, unlike the list-valued descriptors.
     */
    public static final h_2.f_2<e_2, Integer> packageExtension = h_2.c(e_2.t, 0, null, 151, WireFormat$FieldType.INT32, Integer.class);

    public static final h_2.f_2<k_2, List<ProtoBuf$Annotation>> enumEntryAnnotation = h_2.b(k_2.u, ProtoBuf$Annotation.i, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    public static final h_2.f_2<d_2, List<ProtoBuf$Annotation>> functionAnnotation = h_2.b(d_2.D, ProtoBuf$Annotation.i, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    /**
     * The four property descriptors all extend g_2 and use distinct numbers (150, 151, 152, 153),
     * while the descriptors on other containers reuse 150.
     */
    public static final h_2.f_2<g_2, List<ProtoBuf$Annotation>> propertyAnnotation = h_2.b(g_2.D, ProtoBuf$Annotation.i, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    public static final h_2.f_2<g_2, List<ProtoBuf$Annotation>> propertyGetterAnnotation = h_2.b(g_2.D, ProtoBuf$Annotation.i, 152, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    public static final h_2.f_2<g_2, List<ProtoBuf$Annotation>> propertySetterAnnotation = h_2.b(g_2.D, ProtoBuf$Annotation.i, 153, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    public static final h_2.f_2<ProtoBuf$Type, List<ProtoBuf$Annotation>> typeAnnotation = h_2.b(ProtoBuf$Type.C, ProtoBuf$Annotation.i, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    public static final h_2.f_2<ProtoBuf$TypeParameter, List<ProtoBuf$Annotation>> typeParameterAnnotation = h_2.b(ProtoBuf$TypeParameter.v, ProtoBuf$Annotation.i, 150, WireFormat$FieldType.MESSAGE, ProtoBuf$Annotation.class);

    static {
        ProtoBuf$Class classDefault = ProtoBuf$Class.S;
        ProtoBuf$Annotation annotationDefault = ProtoBuf$Annotation.i;
        WireFormat$FieldType messageType = WireFormat$FieldType.MESSAGE;
        classAnnotation = h_2.b(classDefault, annotationDefault, 150, messageType, ProtoBuf$Annotation.class);
        constructorAnnotation = h_2.b(c_2.i, annotationDefault, 150, messageType, ProtoBuf$Annotation.class);
        g_2 propertyDefault = g_2.D;
        ProtoBuf$Annotation.Argument.Value value = ProtoBuf$Annotation.Argument.Value.y;
        propertyValue = h_2.c(propertyDefault, value, value, 151, messageType, ProtoBuf$Annotation.Argument.Value.class);
        typeAliasAnnotation = h_2.b(kotlin.reflect.jvm.internal.impl.metadata.a_2.r, annotationDefault, 150, messageType, ProtoBuf$Annotation.class);
    }

    /**
     * Passes each of the twelve descriptors to registry.a. Adding a new descriptor field also
     * needs a line here, or the registry will not receive it.
     */
    public static void registerExtensions(f_2 registry) {
        registry.a(packageExtension);
        registry.a(classAnnotation);
        registry.a(typeAliasAnnotation);
        registry.a(functionAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertyGetterAnnotation);
        registry.a(propertySetterAnnotation);
        registry.a(propertyValue);
        registry.a(constructorAnnotation);
        registry.a(enumEntryAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeParameterAnnotation);
    }
}
