/*
 * Acts as a Firebase component factory whose create ignores the container and returns the
 * UiExecutor singleton. The companion holds unrelated helpers, marked JvmStatic so Java code can
 * call them as plain static methods.
 */
package app.click

import app.vision.VisionOptions
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zznn
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.UiExecutor
import kotlin.jvm.internal.Intrinsics
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

// Supplies the main-thread executor and holds small shared helpers.
class UiExecutorRegistrar : ComponentFactory<Any> {

    override fun create(container: ComponentContainer): Any {
        return UiExecutor.INSTANCE
    }

    companion object {
        @JvmStatic
        fun <T : Any> notNullDelegate(delegates: Delegates): ReadWriteProperty<Any?, T> {
            return delegates.notNull()
        }

        @JvmStatic
        fun buildOptions(mode: Int, builder: VisionOptions.Builder): VisionOptions {
            // The mode is set on the internal options object, which is then built and attached to
            // the builder before the final build.
            val internalOptions = zznn()
            internalOptions.zza(mode)
            builder.setInternalOptions(internalOptions.zzb())
            return builder.build()
        }

        @JvmStatic
        fun toStringWithCapacity(capacity: Int, text: String, message: String): String {
            // Capacity only presizes the buffer, so the returned string is just text. The
            // following check throws with the given message if the result is null.
            val result = StringBuilder(capacity).append(text).toString()
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }
    }
}
