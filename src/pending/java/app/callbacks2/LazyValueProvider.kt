/*
 * Produces one of two values when invoked, chosen by kind, with first, second and third cast to
 * the types each branch needs. Kind 0 posts a SuccessTask on the executor held in first and
 * returns Unit. Any other kind loads a constant through the reader's constant loader. It uses the
 * container of the reader's containing declaration, the proto in second and the return type of the
 * property in third.
 */
package app.callbacks2

import app.credentials.DataStoreAccessor
import app.deserialization.MemberReader
import app.reflection.PropertyElement
import app.tasks.SuccessTask
import java.util.concurrent.Executor
import kotlin.jvm.internal.I_2

class LazyValueProvider : Function0<Any?> {

    // Selects which value invoke() produces.
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val middle = third as I_2
                val callback = second as DataStoreAccessor<*, *>
                val runnable = SuccessTask(4, callback, middle)
                val dispatcher = first as Executor
                dispatcher.execute(runnable)
                return Unit
            }
            else -> {
                val serializer = first as MemberReader
                // The !! throws NullPointerException when containerOf finds no container for the
                // containing declaration.
                val nameResolver = serializer.containerOf(serializer.context.containingDeclaration)!!
                val valueResolver = serializer.context.components.constantLoader
                val valueParameterType = (third as PropertyElement).getReturnType()
                val constantProto = second as kotlin.reflect.jvm.internal.impl.metadata.g_2
                // The loader's result is cast to a nullable type, so a null return passes through
                // as null.
                return valueResolver.loadConstant(nameResolver, constantProto, valueParameterType) as kotlin.reflect.jvm.internal.impl.resolve.constants.g_2<*>?
            }
        }
    }
}
