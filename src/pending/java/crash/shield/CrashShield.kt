/*
 * Records, weakly, the objects that raised errors, and when enabled can pass the error on to
 * instrumentation reporting; isReported tells callers whether an object was already recorded.
 */
package crash.shield

import com.facebook.internal.instrument.InstrumentData
import com.facebook.o_2
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    @JvmField
    val reportedObjects: MutableSet<Any?> = Collections.newSetFromMap<Any?>(WeakHashMap<Any?, Any?>())

    @JvmField
    var enabled = false

    @JvmStatic
    fun report(e: Throwable?, o: Any) {
        // While disabled, nothing is recorded, so isReported returns false for new objects.
        if (enabled) {
            reportedObjects.add(o)

            if (o_2.c()) {
                com.facebook.internal.instrument.a_2.a(e)
                InstrumentData.a_2
                    .b(e, InstrumentData.Type.CrashShield)
                    .b()
            }
        }
    }

    @JvmStatic
    fun isReported(o: Any): Boolean = reportedObjects.contains(o)
}
