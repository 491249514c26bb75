/*
 * One class implements four callback interfaces, and kind affects only create(). handle()
 * completes the given failure and apply() answers false. create() builds a transport component for
 * kind 2 and returns the shared scheduled executor for any other kind. onComplete() logs the end
 * of the review flow. The companion holds static helpers that combine hashes, build an annotation
 * value and prefix a class description.
 */
package app.handlers

import android.hardware.camera2.TotalCaptureResult
import app.components.ComponentFactory
import app.components.DependencyContainer
import app.components.ScopedDependencyContainer
import app.functions.ResultMapper
import timber.log.Timber
import app.startup2.IndexedInitializer
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zznn
import com.google.android.gms.internal.mlkit_vision_internal_vkp.zznr
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService

class EventHandler : CaptureListenerHolder.CaptureCallback, OnCompleteListener<Any?>, ComponentFactory, ResultMapper {

    @JvmField val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The initializer argument is not read; this constructor sets kind 1, so create() returns the
     * shared executor.
     */
    constructor(initializer: IndexedInitializer) {
        kind = 1
    }

    override fun handle(failure: CaptureListenerHolder.Failure?, holder: CaptureListenerHolder?, flag: Boolean) {
        // The !! throws NullPointerException when no failure is passed.
        failure!!.complete()
    }

    override fun apply(x: Any?): Any? {
        x as TotalCaptureResult
        // The capture result is not inspected; the answer is always false.
        return false
    }

    override fun create(container: DependencyContainer?): Any? {
        return when (kind) {
            2 -> TransportRegistrar.a(container as ScopedDependencyContainer)
            else -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        }
    }

    override fun onComplete(it: Task<Any?>) {
        val logger = Timber.Forest
        logger.d("launchGooglePlayRateReview() launchReviewFlow complete")
    }

    companion object {
        @JvmStatic
        fun hashCombine(seed: Int, value: Int, multiplier: Int): Int {
            return (Integer.hashCode(seed) + value) * multiplier
        }

        @JvmStatic
        fun buildAnnotation(
            keyAnnotation: zznr?,
            arrayAnnotations: HashMap<Any?, Any?>,
            valueAnnotation: zznr?,
            rootAnnotations: HashMap<Any?, Any?>,
            id: Int
        ): zznr? {
            // This puts valueAnnotation into the caller's arrayAnnotations map, keyed by
            // keyAnnotation's annotation type; the !! throws if keyAnnotation is null. The
            // returned value is built from id alone.
            arrayAnnotations.put(keyAnnotation!!.annotationType(), valueAnnotation)
            Collections.unmodifiableMap(java.util.HashMap(rootAnnotations))
            val builder = zznn()
            builder.zza(id)
            return builder.zzb()
        }

        @JvmStatic
        fun describeClass(clazz: Class<*>?, prefix: String): String {
            // StringBuilder appends null as "null", so describeClass(null, "p") returns "pnull".
            // Otherwise the text comes from Class.toString.
            return StringBuilder(prefix).append(clazz).toString()
        }
    }
}
