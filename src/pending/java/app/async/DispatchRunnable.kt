/*
 * Runs one of four jobs chosen by flag, with fin, sec and thr cast to the types that job needs.
 * Flag 0 passes the previous observer adapter, when there is one, to data.i and then the new
 * adapter to data.f. Flag 1 starts a background EmojiCompat metadata load, and flag 2 fires the
 * shared-element start/end callback between two fragment operations. Any other flag sets a
 * Crashlytics custom key.
 */
package app.async

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.fragment.app.SpecialEffectsController
import java.util.concurrent.ThreadPoolExecutor

internal class DispatchRunnable(val fin: Any?, val sec: Any?, val thr: Any?, val flag: Int) : Runnable {

    override fun run() {
        when (flag) {
            0 -> {
                val data = (fin as ObservableHolder).data
                val previous = sec as ObservableHolder.ObserverAdapter?
                if (previous != null) {
                    data.i(previous)
                }
                data.f(thr as ObservableHolder.ObserverAdapter)
            }
            1 -> {
                val loader = fin as EmojiCompatInitializer.BackgroundDefaultLoader
                val callback = sec as androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
                val executor = thr as ThreadPoolExecutor
                try {
                    // create returns null when no font provider exists, and the throw sends that
                    // case through the same catch path as any other failure.
                    val config = androidx.emoji2.text.DefaultEmojiCompatConfig.create(loader.mContext) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The cast assumes a FontRequestMetadataLoader; if it is another type, the
                    // ClassCastException is caught below and reported like any other load failure.
                    val metadataLoader = config.mMetadataLoader as androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader
                    // The executor is assigned while holding the loader's lock object mLock.
                    synchronized(metadataLoader.mLock) {
                        metadataLoader.mExecutor = executor
                    }
                    // The callback and executor are wrapped together so the load can report on the
                    // same executor that was just assigned.
                    config.mMetadataLoader.load(androidx.emoji2.text.d_2(callback, executor))
                } catch (t: Throwable) {
                    // Any Throwable from setup reaches onFailed, and the executor is then shut
                    // down so it accepts no further tasks.
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            2 -> {
                val first = fin as SpecialEffectsController.Operation
                val second = sec as SpecialEffectsController.Operation
                val effect = thr as androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect
                androidx.fragment.app.FragmentTransition.callSharedElementStartEnd(first.fragment, second.fragment, effect.isPop, effect.lastInViews, false)
            }
            else -> {
                val core = fin as com.google.firebase.crashlytics.internal.common.CrashlyticsCore
                val key = sec as String?
                val value = thr as String?
                val controller = core.controller
                try {
                    controller.userMetadata.customKeys.setKey(key, value)
                } catch (e: IllegalArgumentException) {
                    // Fail instead of silently ignoring the problem if not in release mode
                    val context: Context? = controller.context
                    // Kotlin's infix and binds tighter than !=, so this tests the FLAG_DEBUGGABLE
                    // bit of flags and rethrows only on debuggable builds.
                    if (context != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                        throw e
                    }
                    // On non-debuggable builds, or when context is null, the exception is logged
                    // and the key is dropped.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
            }
        }
    }

}
