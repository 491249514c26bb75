/*
 * Extends d_2 with two accessors; the nested a_2 holds a shared a_2 instance and an l_2 built from
 * g_2.a_2.a.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil;

import org.jetbrains.annotations.NotNull;

public interface k_2 extends d_2 {
    @NotNull
    k_2.a_2 b = k_2.a_2.a;

    @NotNull OverridingUtil a();
    @NotNull g_2 b();

    final class a_2 {
        public static final k_2.a_2 a = new k_2.a_2();

        @NotNull public static final l_2 b = new l_2(g_2.a_2.a);
    }
}
