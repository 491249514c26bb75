/*
 * Extends f0_2 with a single accessor c that returns an S_2.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import Ne.S_2;

import kotlin.reflect.jvm.internal.impl.types.f0_2;

public interface m_2 extends f0_2 {
    S_2 c();
}
