/*
 * Interface whose constant a is set once, when the interface is initialized, to the l_2 held in
 * k_2.a_2.b.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.f0_2;

import org.jetbrains.annotations.NotNull;

public interface d_2 {
    l_2 a = begin$a();

    interface a_2 {
        boolean a(@NotNull f0_2 first, @NotNull f0_2 second);
    }

    static l_2 begin$a() {
        // Reading k_2.b first makes k_2 initialize before k_2.a_2.b is read.
        k_2.b.getClass();

        return k_2.a_2.b;
    }
}
