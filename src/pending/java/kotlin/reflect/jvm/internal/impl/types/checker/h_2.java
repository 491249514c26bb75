/*
 * Holds a single shared t_2 constant created with the name KotlinTypeRefiner.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import Ne.t_2;

import org.jetbrains.annotations.NotNull;

public final class h_2 {
    @NotNull public static final t_2<n_2<Object>> a = new t_2<n_2<Object>>("KotlinTypeRefiner");
}
