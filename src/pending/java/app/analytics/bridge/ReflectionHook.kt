/*
 * ReflectionHook calls FeatureInitializer.initialize() when its feature callback reports enabled.
 * Its companion holds stateless helpers for reflection, map updates and string building.
 */
package app.analytics.bridge

import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.mlkit_common.zzay
import com.google.android.gms.internal.mlkit_common.zzbc
import features.FeatureInitializer
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.D_2
import kotlin.jvm.internal.K_2

class ReflectionHook : FeatureManager.a_2 {
    override fun e(enableConfig: Boolean) {
        if (enableConfig) {
            FeatureInitializer.initialize()
        }
    }

    companion object {
        fun createKotlinProperty(
            owner: Class<*>?,
            name: String?,
            descriptor: String?,
            flags: Int,
            reflection: K_2
        ) = reflection.g(D_2(owner, name, descriptor, flags))

        fun putAndBuild(
            annotation: zzbc,
            map: HashMap<Any?, Any?>,
            value: zzbc?,
            otherMap: HashMap<Any?, Any?>,
            count: Int
        ): zzbc {
            // The key is the Java class of the annotation's Kotlin annotation class; value may be
            // null, and any earlier entry under that key is replaced.
            map.put(annotation.annotationClass.java, value)
            Collections.unmodifiableMap(HashMap(otherMap))
            val builder = zzay()
            // The returned object is built from count alone, not from the map arguments.
            builder.zza(count)
            return builder.zzb()
        }

        fun appendLong(value: Long, prefix: String): String {
            // Example: value 42 and prefix "id=" give "id=42".
            return StringBuilder(prefix).append(value).toString()
        }

        fun newStringBuilder(first: String, second: String): StringBuilder {
            // The builder is returned still open, so callers can keep appending.
            return StringBuilder().append(first).append(second)
        }
    }
}
